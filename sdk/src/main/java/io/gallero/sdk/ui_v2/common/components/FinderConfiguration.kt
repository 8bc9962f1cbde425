/*
 * Holds the look and layout settings of a finder overlay as one immutable value implementing
 * IFinderConfiguration, with a default for every property so callers set only what they change.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import io.gallero.sdk.geometry.AspectRatio

/**
 * Defaults give a 30% opaque black overlay, a transparent 4 dp stroke, a 1:1 aspect ratio centred
 * on both axes, 16 dp preview insets, zero safe-area insets, null max width and height, and no
 * composable slots; as a data class, copy() changes single fields and equality compares every
 * field, lambdas included.
 */
@Stable
data class FinderConfiguration(
    override val overlayColor: Color = Color.Black.copy(alpha = 0.3f),
    override val strokeColor: Color = Color.Transparent,
    override val strokeWidth: Dp = 4.dp,
    override val cornerRadius: Dp = 24.dp,
    override val maxWidth: Dp? = null,
    override val maxHeight: Dp? = null,
    override val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    override val horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    override val aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
    override val previewInsets: PaddingValues = PaddingValues(16.dp),
    override val safeAreaInsets: PaddingValues = PaddingValues(0.dp),
    override val bottomContent: (@Composable () -> Unit)? = null,
    override val topContent: (@Composable () -> Unit)? = null,
    override val finderContent: (@Composable () -> Unit)? = null,
    override val topLayer: (@Composable (DpRect) -> Unit)? = null,
    override val bottomLayer: (@Composable (DpRect) -> Unit)? = null
) : IFinderConfiguration

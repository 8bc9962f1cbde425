/*
 * Bundles the finder options into an immutable data class that implements IFinderConfiguration.
 * Every property defaults to null, so callers set only the options they need and leave the rest
 * unset.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import io.gallero.sdk.geometry.AspectRatio

/**
 * Equality and copy are generated for this data class, so two instances whose lambdas are created
 * separately compare unequal even if the lambdas behave the same, because function values are
 * compared by reference.
 */
data class FinderConfiguration(
    override val overlayColor: Color? = null,
    override val strokeColor: Color? = null,
    override val strokeWidth: Dp? = null,
    override val cornerRadius: Dp? = null,
    override val preferredMaxWidth: Dp? = null,
    override val preferredMaxHeight: Dp? = null,
    override val aspectRatio: AspectRatio? = null,
    override val previewInsets: PaddingValues? = null,
    override val safeAreaInsets: PaddingValues? = null,
    override val bottomContent: (@Composable () -> Unit)? = null,
    override val topContent: (@Composable () -> Unit)? = null,
    override val finderContent: (@Composable () -> Unit)? = null,
    override val topLayer: (@Composable ((IntRect) -> Unit))? = null,
    override val bottomLayer: (@Composable ((IntRect) -> Unit))? = null
) : IFinderConfiguration

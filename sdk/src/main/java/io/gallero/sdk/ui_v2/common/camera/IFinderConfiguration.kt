/*
 * Declares a read-only contract for finder settings: colors, sizes, aspect ratio, insets and
 * composable slots.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import io.gallero.sdk.geometry.AspectRatio

interface IFinderConfiguration {
    /**
     * Every member is nullable, so an implementation can leave any option unset; topLayer and
     * bottomLayer receive an IntRect argument, unlike the three content slots, which take none.
     */
    val overlayColor: Color?
    val strokeColor: Color?
    val strokeWidth: Dp?
    val cornerRadius: Dp?
    val preferredMaxWidth: Dp?
    val preferredMaxHeight: Dp?
    val aspectRatio: AspectRatio?
    val previewInsets: PaddingValues?
    val safeAreaInsets: PaddingValues?
    val topLayer: (@Composable ((IntRect) -> Unit))?
    val bottomLayer: (@Composable ((IntRect) -> Unit))?
    val bottomContent: (@Composable () -> Unit)?
    val topContent: (@Composable () -> Unit)?
    val finderContent: (@Composable () -> Unit)?
}

package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntRect
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration as ComponentsFinderConfiguration

/**
 * The custom-UI composables' finder ([ComponentsFinderConfiguration]) in the form the Compose camera takes: the same
 * look and insets; the layers get the finder's rectangle in dp.
 */
fun ComponentsFinderConfiguration.toCameraFinderConfiguration() = FinderConfiguration(
    overlayColor = overlayColor,
    strokeColor = strokeColor,
    strokeWidth = strokeWidth,
    cornerRadius = cornerRadius,
    preferredMaxWidth = maxWidth,
    preferredMaxHeight = maxHeight,
    aspectRatio = aspectRatio,
    previewInsets = previewInsets,
    safeAreaInsets = safeAreaInsets,
    bottomContent = bottomContent,
    topContent = topContent,
    finderContent = finderContent,
    topLayer = topLayer?.inPixels(),
    bottomLayer = bottomLayer?.inPixels(),
)

private fun (@Composable (DpRect) -> Unit).inPixels(): @Composable (IntRect) -> Unit = { rect ->
    val layer = this
    with(LocalDensity.current) {
        layer(DpRect(rect.left.toDp(), rect.top.toDp(), rect.right.toDp(), rect.bottom.toDp()))
    }
}

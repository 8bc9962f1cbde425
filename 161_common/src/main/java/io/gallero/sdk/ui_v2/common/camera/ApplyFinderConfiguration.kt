/*
 * Copies the optional settings of an IFinderConfiguration onto a FinderOverlayView, turning colors
 * into ARGB ints, Dp sizes and padding into whole pixels through the given Density, and composable
 * slots into new ComposeViews. A null configuration changes nothing.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets

import io.gallero.sdk.AspectRatio as GalleroSDKAspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView

fun applyFinderConfiguration(
    finderConfiguration: IFinderConfiguration?,
    finderOverlayView: FinderOverlayView,
    localDensity: Density,
    layoutDirection: LayoutDirection
) {
    // Only the values that are set in the configuration are applied to the overlay view
    finderConfiguration?.run {
        strokeColor?.let {
            finderOverlayView.strokeColor = it.toArgb()
        }
        overlayColor?.let {
            finderOverlayView.overlayColor = it.toArgb()
        }
        strokeWidth?.let {
            // toPx().toInt() truncates, so 1.5.dp at density 2.0 gives 3 px, but 0.3.dp at density
            // 3.0 gives 0.9 px and becomes 0.
            finderOverlayView.strokeWidth = with(localDensity) { it.toPx().toInt() }
        }
        cornerRadius?.let {
            finderOverlayView.cornerRadius = with(localDensity) { it.toPx().toInt() }
        }
        aspectRatio?.let {
            // The one configured ratio is set as the whole required list.
            finderOverlayView.requiredAspectRatios = listOf(
                GalleroSDKAspectRatio(it.width, it.height)
            )
        }
        bottomContent?.let {
            // A new ComposeView is built on every call, with the lambda as its content; the top
            // and finder slots follow the same pattern.
            val composeView = ComposeView(finderOverlayView.context)
            composeView.setContent {
                it()
            }
            finderOverlayView.bottomPlaceholder = composeView
        }
        topContent?.let {
            val composeView = ComposeView(finderOverlayView.context)
            composeView.setContent {
                it()
            }
            finderOverlayView.topPlaceholder = composeView
        }
        finderContent?.let {
            val composeView = ComposeView(finderOverlayView.context)
            composeView.setContent {
                it()
            }
            finderOverlayView.finderPlaceholder = composeView
        }
        previewInsets?.let {
            finderOverlayView.setFinderInsets(
                Insets.of(
                    with(localDensity) { it.calculateLeftPadding(layoutDirection).toPx().toInt() },
                    with(localDensity) { it.calculateTopPadding().toPx().toInt() },
                    with(localDensity) { it.calculateRightPadding(layoutDirection).toPx().toInt() },
                    with(localDensity) { it.calculateBottomPadding().toPx().toInt() }
                )
            )
        }
        safeAreaInsets?.let {
            // The same pixel conversion as the finder insets, passed to the safe-area setter.
            finderOverlayView.setSafeAreaInsets(
                Insets.of(
                    with(localDensity) { it.calculateLeftPadding(layoutDirection).toPx().toInt() },
                    with(localDensity) { it.calculateTopPadding().toPx().toInt() },
                    with(localDensity) { it.calculateRightPadding(layoutDirection).toPx().toInt() },
                    with(localDensity) { it.calculateBottomPadding().toPx().toInt() }
                )
            )
        }
        // This is reached only with a non-null configuration, and one redraw is requested after
        // all the assignments.
        finderOverlayView.invalidate()
    }
}

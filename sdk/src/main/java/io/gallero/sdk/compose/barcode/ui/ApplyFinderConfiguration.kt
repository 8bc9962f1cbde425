/*
 * Pushes a Compose finder configuration onto the native scanner view's finder controller: the
 * enabled flag, line width and color, overlay color, aspect ratio and insets.
 */
package io.gallero.sdk.compose.barcode.ui

import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.compose.barcode.FinderViewConfiguration
import io.gallero.sdk.compose.barcode.utils.extensions.rgbaHexColor

internal fun BarcodeScannerView?.applyFinderConfiguration(finderConfiguration: FinderViewConfiguration) {
    // A null view, or a view with no finder controller, leaves everything unchanged.
    val finderViewController = this?.finderViewController ?: return
    finderViewController.apply {
        setFinderEnabled(finderConfiguration.enabled)
        setStrokeWidth(finderConfiguration.lineWidth)
        setStrokeColor(finderConfiguration.lineColor.rgbaHexColor())
        setOverlayColor(finderConfiguration.backgroundColor.rgbaHexColor())
        // The required ratios are passed as a list holding just this one ratio.
        setRequiredAspectRatios(
            mutableListOf(
                io.gallero.sdk.geometry.AspectRatio(
                    finderConfiguration.aspectRatio.width,
                    finderConfiguration.aspectRatio.height
                )
            )
        )
        // Each inset goes through toInt, so a fractional value loses its fraction, e.g. 12.7
        // becomes 12.
        setFinderInset(
            finderConfiguration.insets.left.toInt(),
            finderConfiguration.insets.top.toInt(),
            finderConfiguration.insets.right.toInt(),
            finderConfiguration.insets.bottom.toInt()
        )
    }
}

package io.gallero.sdk.compose.barcode.ui

import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.compose.barcode.FinderViewConfiguration
import io.gallero.sdk.compose.barcode.utils.extensions.rgbaHexColor

internal fun BarcodeScannerView?.applyFinderConfiguration(finderConfiguration: FinderViewConfiguration) {
    // A null view, or one without a finder controller, makes this a no-op.
    val finderViewController = this?.finderViewController ?: return
    finderViewController.apply {
        finderEnabled = finderConfiguration.enabled
        strokeWidth = finderConfiguration.lineWidth
        strokeColor = finderConfiguration.lineColor.rgbaHexColor()
        overlayColor = finderConfiguration.backgroundColor.rgbaHexColor()
        setRequiredAspectRatios(
            listOf(
                io.gallero.sdk.geometry.AspectRatio(
                    finderConfiguration.aspectRatio.width,
                    finderConfiguration.aspectRatio.height
                )
            )
        )
        // toInt truncates toward zero rather than rounding, so an inset of 12.9 becomes 12.
        setFinderInset(
            finderConfiguration.insets.left.toInt(),
            finderConfiguration.insets.top.toInt(),
            finderConfiguration.insets.right.toInt(),
            finderConfiguration.insets.bottom.toInt()
        )
    }
}

/*
 * Lets the AR overlay text configuration replace the label shown for each barcode, reading the
 * configuration State anew on every call.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.State
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.compose.barcode.ArOverlayConfiguration
import io.gallero.sdk.compose.barcode.ArOverlayTextConfiguration
import io.gallero.sdk.compose.barcode.utils.extensions.toCommonBarcodeItem

internal class StringDelegate(
    private val latestArOverlayConfigurationState: State<ArOverlayConfiguration>,
) : BarcodePolygonsView.BarcodeStringDelegate {
    override fun overrideString(string: String, barcodeItem: BarcodeItem): String {
        // Only StyleForBarcodeItem carries a text callback, so a plain Style or a null callback
        // keeps the view's string unchanged.
        val onBarcodeItemText =
            latestArOverlayConfig.textConfiguration.let { it as? ArOverlayTextConfiguration.StyleForBarcodeItem }?.onBarcodeItemText
        // The callback receives the converted item together with the default string, so it can
        // build on that text.
        return onBarcodeItemText?.invoke(barcodeItem.toCommonBarcodeItem(false, false), string) ?: string
    }

    private val latestArOverlayConfig: ArOverlayConfiguration get() = latestArOverlayConfigurationState.value
}

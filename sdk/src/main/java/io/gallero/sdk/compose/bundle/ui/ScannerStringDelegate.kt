/*
 * Replaces a barcode's label with the text from its cached overlay, keyed by uuid. If there is no
 * cache entry or the text is null, the view's own string is returned unchanged.
 */
package io.gallero.sdk.compose.bundle.ui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.compose.bundle.BarcodeItemOverlay
import io.gallero.sdk.compose.bundle.utils.extentions.uuid
import kotlinx.coroutines.flow.MutableStateFlow

internal class ScannerStringDelegate(
    private val cachedBarcodeItems: MutableStateFlow<Map<String, BarcodeItemOverlay>>
): BarcodePolygonsView.BarcodeStringDelegate {
    override fun overrideString(string: String, barcodeItem: BarcodeItem): String {
        return cachedBarcodeItems.value[barcodeItem.uuid()]?.text ?: string
    }
}

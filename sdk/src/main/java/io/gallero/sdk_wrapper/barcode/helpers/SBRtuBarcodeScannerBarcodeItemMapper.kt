/*
 * Passes each barcode item mapping request to the callback stored on SBRtuUiBarcodeScanner,
 * letting that callback produce the result or error.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner

class SBRtuBarcodeScannerBarcodeItemMapper : BarcodeItemMapper {
    override fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    ) {
        // With no callback set, nothing runs here, so neither onResult nor onError is called.
        SBRtuUiBarcodeScanner.mapBarcodeItemCallback?.invoke(item, onResult, onError)
    }
}

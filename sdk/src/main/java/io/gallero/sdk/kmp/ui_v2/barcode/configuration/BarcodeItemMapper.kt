/*
 * Contract for mapping a scanned BarcodeItem to display data, with results and errors reported
 * through callbacks.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.barcode.BarcodeItem

interface BarcodeItemMapper {
    fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    )
}

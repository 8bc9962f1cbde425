package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.sdk.barcode.BarcodeItem
import java.io.Serializable

/**
 * The host's mapping of a scanned barcode to the title, subtitle and image the barcode screen shows
 * for it; it answers through exactly one of the two callbacks. Serializable, as it travels in the
 * parcelled [BarcodeInfoMapping].
 */
interface BarcodeItemMapper : Serializable {
    fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback,
    )
}

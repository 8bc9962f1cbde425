/*
 * Forwards barcode mapping requests from the UI to the delegate held by BarcodeScannerModule. It
 * converts the item between the two BarcodeItem types and relays the delegate's result or error to
 * the caller's callbacks.
 */
package io.gallero.sdk.kmp.wrapped.barcode

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.kmp.barcode.BarcodeItem as NativeBarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback

class WrappedAndroidBarcodeItemMapper: BarcodeItemMapper {
    override fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    ) {
        // The conversion serializes the item to a JSON string and parses it back as the other
        // BarcodeItem type.
        val sdkItem = NativeBarcodeItem.fromJson(item.toJson().toString())

        // If no delegate is set, the safe call skips mapping, so neither onResult nor onError is
        // ever called; an empty barcodeImage from the delegate becomes the literal
        // "BARCODE_IMAGE".
        BarcodeScannerModule.itemMapperDelegate?.mapBarcodeItem(sdkItem, { mappedData ->
            onResult.onResult(BarcodeMappedData(
                title = mappedData.title,
                subtitle = mappedData.subtitle,
                barcodeImage = mappedData.barcodeImage.ifEmpty { "BARCODE_IMAGE" }
            ))
        }, {
            onError.onError()
        })

    }
}

package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScannerV2

/**
 * The barcode screen's item mapper that the bridge installs: hands each item to the callback set on
 * SBWrapperRtuBarcodeScannerV2, with a BarcodeMappingResult that answers the screen's callbacks;
 * when none is set, neither callback is ever called.
 */
class SBWrapperRtuBarcodeScannerV2BarcodeItemMapper : BarcodeItemMapper {
    override fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    ) {
        SBWrapperRtuBarcodeScannerV2.mapBarcodeItemCallback?.invoke(item, object : BarcodeMappingResult {
            override fun onResult(data: BarcodeMappedData) = onResult.onResult(data)
            override fun onError() = onError.onError()
        })
    }
}

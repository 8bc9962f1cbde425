/*
 * Wraps a native barcode scanning result as a list of wrapper barcode fields, converting each
 * native item in its original order.
 */
package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

@Keep
data class SBWrapperBarcodeScannerResult(var barcodes: List<SBWrapperBarcodeResultField>) {
    companion object {
        @JvmStatic
        fun fromNativeBarcodeResult(
            barcodeScanningResult: BarcodeScanningResult?
        ) : SBWrapperBarcodeScannerResult {
            // A null result or a null item list yields an empty barcode list instead of failing.
            val barcodes = mutableListOf<SBWrapperBarcodeResultField>()
            barcodeScanningResult?.barcodeItems?.forEach { barcodeItem ->
                barcodes.add(SBWrapperBarcodeResultField.fromNativeBarcodeResult(barcodeItem))
            }
            return SBWrapperBarcodeScannerResult(barcodes)
        }
    }
}

package io.gallero.sdk_wrapper.barcode.results

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.sdk_native_wrapper.converters.toBarcodeJson
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult as BatchBarcodeScannerResult

/**
 * What the legacy barcode entries send for a classic (batch) barcode screen's result: each barcode found, in the bridge's
 * barcode JSON (text, format, raw bytes, the parsed document if any).
 */
@Keep
data class SBLegacyBarcodeScannerResult(val barcodes: List<Map<String, Any?>>) {
    companion object {
        @JvmStatic
        fun fromNativeBarcodeResult(result: BarcodeScannerResult): SBLegacyBarcodeScannerResult =
            SBLegacyBarcodeScannerResult(result.barcodes.map { it.toBarcodeJson() })

        /** The batch screen's result: the barcodes gathered, in the order they were added. */
        @JvmStatic
        fun fromNativeBarcodeResult(result: BatchBarcodeScannerResult): SBLegacyBarcodeScannerResult =
            SBLegacyBarcodeScannerResult(result.barcodeItems.map { it.barcodeItem.toBarcodeJson() })
    }
}

/*
 * Models the stages of scanning one barcode as a closed set, from scanning through loading and
 * presenting data to success, mapping failure, error or denied permission.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

sealed class SingleScanningStep {
    data object Scanning : SingleScanningStep()
    /**
     * Steps holding an item are plain classes, so they compare by identity, while Error compares
     * by its failure.
     */
    class LoadingData(val item: BarcodeItem) : SingleScanningStep()
    class PresentingResult(
        val item: BarcodeItem,
        val data: BarcodeFormattedData,
    ) : SingleScanningStep()

    class Success(val item: BarcodeItem) : SingleScanningStep()
    class MappingFailure(val item: BarcodeItem) : SingleScanningStep()
    data class Error(val error: Result.Failure) : SingleScanningStep()
    data object PermissionDenied : SingleScanningStep()
}

/*
 * Defines the steps of single scanning as a sealed hierarchy. The object steps carry nothing, and
 * each class step carries the scanned BarcodeItem. The class steps are plain classes rather than
 * data classes, so two instances are equal only when they are the same object.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

sealed class SingleScanningStep {
    data object PermissionDenied : SingleScanningStep()

    data object Scanning : SingleScanningStep()

    class LoadingData(val item: BarcodeItem) : SingleScanningStep()

    class PresentingResult(
        val item: BarcodeItem,
        val data: BarcodeFormattedData
    ) : SingleScanningStep()

    class Success(val item: BarcodeItem) : SingleScanningStep()

    class MappingFailure(val item: BarcodeItem) : SingleScanningStep()

    data object LicenseError : SingleScanningStep()
}

/*
 * Turns a native scanner configuration into typed parameter objects, one for each field that is
 * set, so a caller can handle just the options present instead of checking seven nullable fields.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

val BatchBarcodeScannerNativeConfiguration.iterator: List<BatchBarcodeScannerNativeParam> get() {
    // listOfNotNull drops every null field, so an empty configuration gives an empty list. The
    // order follows this call, not the constructor.
    return listOfNotNull(
        msiPlesseyChecksumAlgorithms?.let { BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms(it) },
        cancelButtonIcon?.let { BatchBarcodeScannerNativeParam.CancelButtonIcon(it) },
        barcodeFilter?.let { BatchBarcodeScannerNativeParam.BarcodeFilter(it) },
        formattedDataMapper?.let { BatchBarcodeScannerNativeParam.FormattedDataMapper(it) },
        delayAfterFocusCompleteMs?.let { BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs(it) },
        successfulScanningInterval?.let { BatchBarcodeScannerNativeParam.SuccessfulScanningInterval(it) },
        cameraZoomRatio?.let { BatchBarcodeScannerNativeParam.CameraZoomRatio(it) }
    )
}

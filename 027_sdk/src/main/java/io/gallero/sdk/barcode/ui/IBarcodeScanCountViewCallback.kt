/*
 * Listener for scan-and-count events. Every method has an empty default body, so implementers
 * override only what they need.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem

interface IBarcodeScanCountViewCallback {
    fun onError(error: Result.Failure) {}
    fun onScanAndCountStarted() {}
    fun onScanAndCountFinished(barcodes: List<BarcodeItem>) {}
    fun onLicenseError() {}
    fun onCameraOpen() {}
}

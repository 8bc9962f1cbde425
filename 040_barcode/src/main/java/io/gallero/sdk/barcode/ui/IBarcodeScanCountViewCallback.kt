/*
 * Scan-and-count events; every method has an empty default body, so implementers override only
 * what they need.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem

interface IBarcodeScanCountViewCallback {
  fun onScanAndCountStarted() {}

  fun onLicenseError() {}

  fun onScanAndCountFinished(barcodes: List<BarcodeItem>) {}

  fun onCameraOpen() {}
}

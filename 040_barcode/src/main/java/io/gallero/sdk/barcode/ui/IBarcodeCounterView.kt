/*
 * Contract for a scan-and-count view: three controllers, camera setup, and detection setup with a
 * detector and an optional callback.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.GalleroBarcodeDetector

interface IBarcodeCounterView {
  val viewController: IBarcodeScanCountViewController
  val cameraConfiguration: IBarcodeScanCountViewCameraConfiguration
  val counterOverlayController: IBarcodeScanCountSelectionOverlayController

  fun initCamera()

  fun initDetectionBehavior(
    barcodeDetector: GalleroBarcodeDetector,
    callback: IBarcodeScanCountViewCallback?,
  )
}

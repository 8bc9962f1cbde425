package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler

/**
 * A camera view that scans barcodes: set up with [initCamera] and [initScanningBehavior], then driven through
 * its four controllers.
 */
interface IBarcodeScannerView {
    val viewController: IBarcodeScannerViewController
    val finderViewController: IBarcodeScannerFinderViewController
    val cameraConfiguration: IBarcodeScannerViewCameraConfiguration
    val selectionOverlayController: IBarcodeScannerSelectionOverlayController

    fun initCamera()

    fun initScanningBehavior(
        barcodeScanner: BarcodeScanner,
        resultHandler: BarcodeScannerFrameHandler.ResultHandler?,
        callback: IBarcodeScannerViewCallback?
    )
}

/*
 * Host notifications for the camera opening, a picture taken with its capture info, and a tap on
 * an overlay barcode.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

/** What an [IBarcodeScannerView] reports to its host. */
interface IBarcodeScannerViewCallback {
    fun onCameraOpen()

    fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo)

    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
}

package io.gallero.sdk.document.ui

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

/**
 * Told when the document scanner view's camera has opened and when it has taken a picture.
 */
interface IDocumentScannerViewCallback {

    fun onCameraOpen()

    fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo)
}

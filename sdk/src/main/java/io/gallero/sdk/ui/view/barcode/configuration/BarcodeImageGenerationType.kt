package io.gallero.sdk.ui.view.barcode.configuration

/**
 * Which image the barcode screen returns with a scanned code: none, the camera frame the code was
 * found on, or a picture taken after the scan.
 */
enum class BarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE
}

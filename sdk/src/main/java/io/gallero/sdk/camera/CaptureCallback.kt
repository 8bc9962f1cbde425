package io.gallero.sdk.camera

/**
 * Told on the main thread as soon as the camera has captured an image, before it is handed on.
 */
fun interface CaptureCallback {
    fun onImageCaptured()
}

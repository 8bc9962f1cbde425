package io.gallero.sdk.camera

/**
 * Told when a picture is requested and when the request is cancelled (no licence, failed capture).
 */
interface CameraTakePictureCallback {
    fun onTakePictureRequested()
    fun onTakePictureCancelled()
}

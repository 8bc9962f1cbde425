/*
 * Relays the outcome of a JPEG save to the view: a successful save hands the image bytes to every
 * registered picture callback, and a failed save is logged before the view is told that capture
 * failed.
 */
package io.gallero.sdk.ui.camera

import io.gallero.sdk.camera.BasePictureCallback

/**
 * Passes the saved JPEG image to all registered picture callbacks of the view.
 */
internal class PictureSaveCallback(private val view: GalleroCameraXView) :
    JPEGImageSaver.OnImageProcessedCallback {

    override fun onImageSaved(outputImage: ByteArray, rotationDegrees: Int) {
        // Photo and camera orientation are read from the view while this runs, so they reflect its
        // state when the save finishes.
        view.pictureCallbacks.forEach { callback: BasePictureCallback ->
            callback.onPictureTakenInternal(
                outputImage,
                rotationDegrees,
                view.photoOrientation,
                view.cameraOrientation
            )
        }
        view.logger.d(LOG_TAG, "'onPictureTaken' method for all pictureCallbacks called, image data passed.")
    }

    override fun onError(saveError: JPEGImageSaver.SaveError?, message: String?, cause: Throwable?) {
        view.logger.e(LOG_TAG, "Photo capture (${JPEGImageSaver::class.simpleName}) failed: $message")
        view.logger.logException(cause)
        // The cause and message are logged first, so they are recorded before the view reacts to
        // the failure.
        view.onPictureCaptureFailed()
    }

    companion object {
        private const val LOG_TAG = "GalleroCameraXView"
    }
}

/*
 * Once a picture is taken, drops all callbacks and messages queued on the controller's main-thread
 * handler and clears the controller's auto-snap shooting flag.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef

internal class AutoSnapPictureCallback(private val autoSnappingController: BarcodeAutoSnappingController) :
    PictureCallback() {

    override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
        autoSnappingController.mainThreadHandler.removeCallbacksAndMessages(null)
        autoSnappingController.isAutoSnappingShooting.set(false)
    }
}

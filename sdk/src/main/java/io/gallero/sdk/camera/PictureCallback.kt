package io.gallero.sdk.camera

import android.graphics.PointF
import io.gallero.sdk.image.ImageRef

/**
 * [BasePictureCallback] implementation that hands each taken picture to [onPictureTaken]
 * together with its [CaptureInfo].
 */
abstract class PictureCallback : BasePictureCallback {
    /**
     * Called for each picture taken.
     *
     * @param image The picture.
     * @param captureInfo Holds information about a photo or document, captured by the Camera.
     */
    abstract fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo)

    override fun onPictureTakenInternal(
        image: ImageRef,
        imageOrientation: Int,
        finderRect: List<PointF>,
        isCapturedAutomatically: Boolean
    ) {
        // The finder points are dropped. CaptureInfo carries only orientation and the auto-capture
        // flag.
        onPictureTaken(image, CaptureInfo(imageOrientation, isCapturedAutomatically))
    }

    companion object {
        /**
         * Shared no-op instance for places that need a callback but nothing should happen. It is a
         * static field for Java callers.
         */
        @JvmField
        val NULL: PictureCallback = object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) = Unit
        }
    }
}

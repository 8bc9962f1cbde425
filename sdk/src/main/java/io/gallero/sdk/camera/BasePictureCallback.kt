package io.gallero.sdk.camera

import android.graphics.PointF
import io.gallero.sdk.image.ImageRef

/**
 * Receives each picture that a camera view takes.
 */
interface BasePictureCallback {
    /**
     * @param image the picture
     * @param imageOrientation its rotation in degrees
     * @param finderRect the finder's corners as fractions of the frame, or empty
     * @param isCapturedAutomatically true when auto-snapping took it
     */
    fun onPictureTakenInternal(
        image: ImageRef,
        imageOrientation: Int,
        finderRect: List<PointF>,
        isCapturedAutomatically: Boolean
    )
}

/*
 * Adapts a Kotlin lambda to the camera PictureCallback; every onPictureTaken call passes its image
 * bytes and capture info straight to the lambda.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback

internal class PictureSnappedCallback(private val onPictureSnapped: (ByteArray, CaptureInfo) -> Unit) :
    PictureCallback() {
    override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        onPictureSnapped(image, captureInfo)
    }
}

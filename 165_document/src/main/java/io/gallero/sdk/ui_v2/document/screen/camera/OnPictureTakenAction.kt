/*
 * Forwards each captured image's bytes and capture info unchanged to the view model's
 * onPictureTaken handler.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.camera.CaptureInfo

internal class OnPictureTakenAction(
    private val viewModel: DocumentCameraViewModel,
) : (ByteArray, CaptureInfo) -> Unit {

    override fun invoke(bytes: ByteArray, captureInfo: CaptureInfo) {
        viewModel.onPictureTaken(bytes, captureInfo)
    }
}

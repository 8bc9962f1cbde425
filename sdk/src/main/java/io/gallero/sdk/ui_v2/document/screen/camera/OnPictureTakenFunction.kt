/*
 * Callable object that passes a captured image reference and its capture info unchanged to the
 * view model's onPictureTaken.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef

internal class OnPictureTakenFunction(
    private val viewModel: DocumentCameraViewModel,
) : (ImageRef, CaptureInfo) -> Unit {
    override fun invoke(imageRef: ImageRef, captureInfo: CaptureInfo) {
        viewModel.onPictureTaken(imageRef, captureInfo)
    }
}

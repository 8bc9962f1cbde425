package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

private class TakePictureAction(
    val cameraView: IGalleroCameraView
) : suspend (TakePictureClickAction) -> Unit {
    override suspend fun invoke(action: TakePictureClickAction) {
        // Requests an uncropped picture; the click action's contents are not used.
        cameraView.takePicture(cropped = false)
    }
}

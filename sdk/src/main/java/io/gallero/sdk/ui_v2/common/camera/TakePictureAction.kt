/*
 * Turns a take-picture click into a suspend capture on the camera view, always requesting the
 * picture without acquiring focus first.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

internal class TakePictureAction(
    val cameraView: IGalleroCameraView
) : suspend (TakePictureClickAction) -> Unit {
    override suspend fun invoke(action: TakePictureClickAction) {
        // The click action's contents are not used.
        cameraView.takePicture(acquireFocus = false)
    }
}

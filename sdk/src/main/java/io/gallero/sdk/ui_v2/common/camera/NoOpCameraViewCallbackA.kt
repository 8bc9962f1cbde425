/*
 * Camera view callback that does nothing with the view passed in.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

internal object NoOpCameraViewCallbackA : (IGalleroCameraView) -> Unit {
    override fun invoke(cameraView: IGalleroCameraView) {}
}

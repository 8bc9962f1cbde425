/*
 * Sets the camera view's too-dark hint to the configured string whenever invoked; the argument is
 * unused.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class TooDarkHintUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        f.cameraView.hintTooDark = f.paramValues[p.key] as String
    }
}

/*
 * Sets the camera view's too-noisy hint to the configured string whenever invoked; the argument is
 * unused.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class TooNoisyHintUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        f.cameraView.hintTooNoisy = f.paramValues[p.key] as String
    }

}

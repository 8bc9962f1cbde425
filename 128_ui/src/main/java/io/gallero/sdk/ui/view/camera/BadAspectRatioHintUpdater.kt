/*
 * Sets the camera view's bad-aspect-ratio hint to the configured string each time it is invoked;
 * the argument is ignored.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class BadAspectRatioHintUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        f.cameraView.hintBadAspectRatio = f.paramValues[p.key] as String
    }

}

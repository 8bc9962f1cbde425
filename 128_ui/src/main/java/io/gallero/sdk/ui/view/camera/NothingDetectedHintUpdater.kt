/*
 * Sets the camera view's nothing-detected hint to the configured string each time it runs,
 * ignoring its argument.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class NothingDetectedHintUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        f.cameraView.hintNothingDetected = f.paramValues[p.key] as String
    }

}

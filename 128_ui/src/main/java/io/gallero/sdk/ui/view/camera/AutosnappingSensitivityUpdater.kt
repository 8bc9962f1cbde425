package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

/**
 * Updater of autosnapping sensitivity to the attached camera view
 */
internal class AutosnappingSensitivityUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    /**
     * The parameter s is unused, and the stored value must be a Float, so an Int or Double value
     * throws.
     */
    override operator fun invoke(s: Any) {
        f.cameraView.autosnappingSensitivity = f.paramValues[p.key] as Float
    }

}

/*
 * Pushes the Boolean stored under the configuration key into the camera presenter's auto-snap
 * switch each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class AutoSnappingEnabledUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {
    override operator fun invoke(receiver: Any) {
        f.cameraPresenter.setAutoSnapEnabled(f.paramValues[p.key] as Boolean)
    }
}

/*
 * Feeds the configured Boolean to the presenter's setAutoSnapEnabled each time it is invoked, the
 * same call AutoSnappingEnabledUpdater makes.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class SnappingEnabledUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        f.cameraPresenter.setAutoSnapEnabled(f.paramValues[p.key] as Boolean)
    }

}

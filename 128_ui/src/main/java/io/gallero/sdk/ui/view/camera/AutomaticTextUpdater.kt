/*
 * Copies the configured string into the automatic-mode label of the camera view when invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.R
import io.gallero.sdk.ui.utils.CheckableTextView
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class AutomaticTextUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        // A missing view or a non-String value makes the casts throw.
        val tv = f.cameraView.findViewById(R.id.automatic_text) as CheckableTextView
        tv.setText(f.paramValues[p.key] as String)
    }
}

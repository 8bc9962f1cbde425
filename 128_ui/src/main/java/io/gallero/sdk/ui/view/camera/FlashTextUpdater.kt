/*
 * Copies the configured string into the flash label of the camera view when invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.R
import io.gallero.sdk.ui.utils.CheckableTextView
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class FlashTextUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        // The cast to CheckableTextView throws if the view is missing.
        val tv = f.cameraView.findViewById(R.id.flash_text_view) as CheckableTextView
        tv.setText(f.paramValues[p.key] as String)
    }
}

/*
 * Sets the label of the enable-camera button in the camera view to the configured string when
 * invoked.
 */
package io.gallero.sdk.ui.view.camera

import android.widget.Button
import io.gallero.sdk.R
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class EnableCameraButtonUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {
    override operator fun invoke(receiver: Any) {
        val button = f.cameraView.findViewById<Button>(R.id.enableCameraBtn)
        // Fails if the stored value is not a String.
        button.setText(f.paramValues[p.key] as String)
    }
}

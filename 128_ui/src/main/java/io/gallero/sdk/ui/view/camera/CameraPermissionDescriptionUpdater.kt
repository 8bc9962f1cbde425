/*
 * Writes the configured string into the camera permission description text inside the camera view
 * when invoked.
 */
package io.gallero.sdk.ui.view.camera

import android.widget.TextView
import io.gallero.sdk.R
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class CameraPermissionDescriptionUpdater(
    private val f: CameraFragment,
    private val p: CameraConfigurationParams
) : Function1<Any, Unit> {

    override operator fun invoke(receiver: Any) {
        val tv = f.cameraView.findViewById<TextView>(R.id.camera_permission_description)
        // The cast throws if the stored value is null or not a String.
        tv.setText(f.paramValues[p.key] as String)
    }
}

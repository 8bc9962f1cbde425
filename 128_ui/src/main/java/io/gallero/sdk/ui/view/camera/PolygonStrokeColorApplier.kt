/*
 * Finds the polygon view inside the camera view and sets its stroke color to the Int stored under
 * this parameter's key, looking the view up again on every call.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.R
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import net.syvodor.snap.ui.PolygonView

internal class PolygonStrokeColorApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        val polygonView = cameraFragment.cameraView.findViewById<PolygonView>(R.id.polygonView)
        val strokeColor = cameraFragment.paramValues[param.key] as Int
        polygonView.setStrokeColor(strokeColor)
    }
}

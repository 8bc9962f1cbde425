/*
 * Finds the polygon view inside the camera view by its id and sets its fill color to the Int
 * stored under this parameter's key.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.R
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import net.syvodor.snap.ui.PolygonView

internal class PolygonFillColorApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        val polygonView = cameraFragment.cameraView.findViewById<PolygonView>(R.id.polygonView)
        val fillColor = cameraFragment.paramValues[param.key] as Int
        polygonView.setFillColor(fillColor)
    }
}

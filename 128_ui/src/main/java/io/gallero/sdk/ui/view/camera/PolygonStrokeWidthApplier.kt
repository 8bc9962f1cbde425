/*
 * Finds the polygon view inside the camera view and sets its stroke width to the Int stored under
 * this parameter's key; the value is passed on unconverted.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.R
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import net.syvodor.snap.ui.PolygonView

internal class PolygonStrokeWidthApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        val polygonView = cameraFragment.cameraView.findViewById<PolygonView>(R.id.polygonView)
        val strokeWidth = cameraFragment.paramValues[param.key] as Int
        polygonView.setStrokeWidth(strokeWidth)
    }
}

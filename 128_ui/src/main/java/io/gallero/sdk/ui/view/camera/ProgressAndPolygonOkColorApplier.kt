/*
 * Applies one stored color Int to two widgets: it tints the progress bar's indeterminate drawable
 * and passes the same value to the polygon view's setStrokeColorOK.
 */
package io.gallero.sdk.ui.view.camera

import android.graphics.PorterDuff
import android.widget.ProgressBar
import io.gallero.sdk.R
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import net.syvodor.snap.ui.PolygonView

internal class ProgressAndPolygonOkColorApplier(private val cameraFragment: CameraFragment, private val param: CameraConfigurationParams) : (Any) -> Unit {

    override fun invoke(data: Any) {
        val progressBar = cameraFragment.cameraView.findViewById<ProgressBar>(R.id.progressView)
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with the filter
        // color.
        progressBar.indeterminateDrawable.setColorFilter(
                cameraFragment.paramValues[param.key] as Int, PorterDuff.Mode.SRC_IN
        )
        val polygonView = cameraFragment.cameraView.findViewById<PolygonView>(R.id.polygonView)
        polygonView.setStrokeColorOK(cameraFragment.paramValues[param.key] as Int)
    }
}

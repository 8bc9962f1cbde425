/*
 * Defines how a polygon editing view and its view model work together. The view observes the
 * model's StateFlows for image, rotation, polygon and guide lines, and it forwards user actions
 * back through the model's callbacks.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.geometry.LineSegmentFloat as Line2D
import io.gallero.sdk.entity.RotationType
import kotlinx.coroutines.flow.StateFlow

interface IEditPolygonView {
    interface ViewModel {
        val rotation: StateFlow<RotationType>
        val polygon: StateFlow<List<PointF>>
        /**
         * This may be null when no bitmap is available.
         */
        val image: StateFlow<Bitmap?>
        val horizontal: StateFlow<List<Line2D>>
        val vertical: StateFlow<List<Line2D>>
        val fullPolygonSelected: StateFlow<Boolean>
        val isProcessing: StateFlow<Boolean>

        fun onSaveClick()
        fun onRotateClick()
        fun onResetClick()
        fun onDetectClick()
        fun onCancelClick()
        fun onLicenseInvalid()
        fun onSelectedPolygonStateChanged(isFullPolygonSelected: Boolean)
        fun onPolygonUpdated(polygon: List<PointF>)
    }

    /**
     * BaseCroppingActivity calls this once, after its configuration has been applied to the
     * layout.
     */
    fun attachViewModel(viewModel: ViewModel)
}

/*
 * Decides whether a newly detected polygon stays close to the previous one. Each non-empty polygon
 * is remembered for the next call, while an empty polygon clears that memory and fails. reset()
 * also clears the memory.
 */
package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.camera.autosnapping.ResettablePredicate

/**
 * Auto-snapping predicate checking if the current detected polygon close to the last detected one.
 */
class PolygonCloseAutoSnappingPredicate : IAutoSnappingPredicate<List<PointF>>, ResettablePredicate {

    private var lastDetectedPolygon: List<PointF>? = null

    override fun checkState(param: List<PointF>): Boolean {
        val lastPolygon = this.lastDetectedPolygon

        return if (param.isNotEmpty()) {
            this.lastDetectedPolygon = param

            // The first polygon after a clear passes because there is nothing to compare it with;
            // later ones pass only when they are near the polygon stored before this call.
            return lastPolygon == null || arePolygonsClose(lastPolygon, param)
        } else {
            this.lastDetectedPolygon = null
            false
        }
    }

    private fun arePolygonsClose(
            lastDetectedPolygon: List<PointF>,
            polygon: List<PointF>): Boolean {
        // Only the first and third points are compared, and each coordinate must differ by
        // strictly less than 0.05. For example, x going from 0.10 to 0.14 differs by 0.04 and
        // passes, while 0.10 to 0.15 fails. Both lists need at least three points.
        return Math.abs(lastDetectedPolygon[0].x - polygon[0].x) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(lastDetectedPolygon[0].y - polygon[0].y) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(lastDetectedPolygon[2].x - polygon[2].x) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(lastDetectedPolygon[2].y - polygon[2].y) < OK_DETECTIONS_THRESHOLD
    }

    override fun reset() {
        lastDetectedPolygon = null
    }

    companion object {
        const val OK_DETECTIONS_THRESHOLD = 0.05
    }
}

/*
 * Decides whether a newly detected polygon sits close enough to the one from the previous call to
 * allow an auto-snap. checkState stores each non-empty polygon, so every check compares two
 * consecutive calls. An empty list clears the stored polygon, and reset does the same. The first
 * non-empty polygon after a clear always passes.
 */
package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.camera.autosnapping.ResettablePredicate

class PolygonCloseAutoSnappingPredicate : IAutoSnappingPredicate<List<PointF>>, ResettablePredicate {

    private companion object {
        const val OK_DETECTIONS_THRESHOLD  = 0.05
    }

    private var lastDetectedPolygon: List<PointF>? = null

    // compares the first and the third corner of both polygons
    private fun arePolygonsClose(lastDetectedPolygon: List<PointF>, polygon: List<PointF>): Boolean {
        return Math.abs(lastDetectedPolygon[0].x - polygon[0].x) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(lastDetectedPolygon[0].y - polygon[0].y) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(lastDetectedPolygon[2].x - polygon[2].x) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(lastDetectedPolygon[2].y - polygon[2].y) < OK_DETECTIONS_THRESHOLD
    }

    override fun checkState(param: List<PointF>): Boolean {
        val lastPolygon = lastDetectedPolygon

        if(param.isEmpty()) {
            // nothing detected, reset
            lastDetectedPolygon = null
            return false

        } else {
            // there is polygon in current state
            lastDetectedPolygon = param
            return lastPolygon == null || arePolygonsClose(lastPolygon, param)
        }
    }

    override fun reset() {
        lastDetectedPolygon = null
    }
}

/*
 * Allows a snap when the detected polygon stays nearly still between consecutive calls, comparing
 * only the corners at indexes 0 and 2 with the previous polygon.
 */
package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.camera.autosnapping.ResettablePredicate
import kotlin.math.abs

internal class PolygonCloseAutoSnappingPredicate : IAutoSnappingPredicate<List<PointF>>, ResettablePredicate {

    // for UL and LR corners only required at the moment
    var previousPolygon: List<PointF>? = null

    override fun checkState(param: List<PointF>): Boolean {
        val previous = previousPolygon
        return when {
            // An empty polygon fails and clears the stored one, so the next non-empty polygon
            // passes as a first sighting.
            param.isEmpty() -> {
                previousPolygon = null
                false
            }
            else -> {
                // The new polygon is stored before the comparison, so each call is measured
                // against the preceding non-empty polygon.
                previousPolygon = param
                when {
                    previous == null -> true
                    // Each coordinate must move less than 0.05. For example, x going from 0.30 to
                    // 0.34 passes and 0.30 to 0.36 fails. Both polygons need at least three
                    // points.
                    abs(previous[0].x - param[0].x) < OK_DETECTIONS_THRESHOLD
                            && abs(previous[0].y - param[0].y) < OK_DETECTIONS_THRESHOLD
                            && abs(previous[2].x - param[2].x) < OK_DETECTIONS_THRESHOLD
                            && abs(previous[2].y - param[2].y) < OK_DETECTIONS_THRESHOLD -> true
                    else -> false
                }
            }
        }
    }

    override fun reset() {
        previousPolygon = null
    }

    companion object {
        @Deprecated("DocumentAutoSnappingController")
        const val OK_DETECTIONS_THRESHOLD = 0.05 // 5%
    }
}

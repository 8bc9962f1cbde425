package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Base auto-snapping controller which makes auto-snapping decision based on contour detection status
 * and on how close consecutive detected polygons are.
 */
abstract class BaseContourAutoSnappingController(cameraView: IGalleroCameraView) :
    BaseAutoSnappingController<BaseContourAutoSnappingController.Param>(cameraView = cameraView) {

    data class Param(val status: DetectionResult, val polygon: List<PointF>)

    private val statusPredicate = ContourDetectionStatusAutoSnappingPredicate()
    private val polygonPredicate = PolygonCloseAutoSnappingPredicate()

    override fun runPredicates(param: Param): Boolean {
        /**
         * The && short-circuits, so the polygon predicate only sees frames whose status passed.
         * The base predicates run only when both pass.
         */
        return if (statusPredicate.checkState(param.status) && polygonPredicate.checkState(param.polygon)) {
            super.runPredicates(param)
        } else {
            // This calls the base reset, not the override, so the polygon predicate keeps its last
            // polygon for the next comparison.
            super.resetPredicates()
            false
        }
    }

    /**
     * Allows to take picture when aspect ratio is not good.
     * @param ignoreBadAspectRatio - true if allow
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        statusPredicate.setIgnoreBadAspectRatio(ignoreBadAspectRatio)
    }

    /**
     * A full reset also drops the stored polygon, so the next non-empty polygon passes on its own.
     */
    override fun resetPredicates() {
        super.resetPredicates()
        polygonPredicate.reset()
    }
}

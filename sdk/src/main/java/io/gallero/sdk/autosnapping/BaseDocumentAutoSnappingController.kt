/*
 * Decides whether a preview frame may be auto-snapped from a Param holding a detection status and
 * a polygon. The status predicate and the polygon predicate must both pass before the base
 * controller's own predicates run.
 */
package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * The automatic snapping controller defines when a PreviewFrame should be captured based on its detection status
 */
abstract class BaseDocumentAutoSnappingController(cameraView: IGalleroCameraView) :
    BaseAutoSnappingController<BaseDocumentAutoSnappingController.Param>(cameraView) {

    data class Param(val status: DocumentDetectionStatus, val polygon: List<PointF>)

    private val statusPredicate = DocumentDetectionStatusAutoSnappingPredicate()
    private val polygonClosePredicate = PolygonCloseAutoSnappingPredicate()

    override fun runPredicates(param: Param): Boolean {
        /**
         * && short-circuits, so when the status check fails the polygon predicate is not called
         * and its stored polygon stays as it was.
         */
        return if (statusPredicate.checkState(param.status) && polygonClosePredicate.checkState(param.polygon)) {
            super.runPredicates(param)
        } else {
            // This calls the base reset directly rather than the override, so the polygon
            // predicate keeps its last polygon through a rejected frame.
            super.resetPredicates()
            false
        }
    }

    override fun resetPredicates() {
        super.resetPredicates()
        polygonClosePredicate.reset()
    }
}

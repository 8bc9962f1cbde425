/*
 * Loads a page's original preview image, runs document detection on it, and emits the polygon,
 * line segments and bitmap as one BitmapLines value from a single-value flow. The result is null
 * only when no image loads; otherwise a polygon is always present, falling back to the full
 * polygon when detection gives no points.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.common.LineSegmentFloat
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/**
 * Perform detection of polygon on page using the persistence tier
 */
class DetectPolygonOnPageUseCase internal constructor(
    internal val documentScanner: DocumentScanner,
    internal val pageFileStorage: PageFileStorage
) {

    /**
     * Pairs detection output with the bitmap it came from; the line lists are null when detection
     * gives none.
     */
    data class BitmapLines(
        val polygon: List<PointF>,
        val vertical: List<LineSegmentFloat>?,
        val horizontal: List<LineSegmentFloat>?,
        val bitmap: Bitmap
    )

    suspend fun detectPolygonOnPage(page: Page): Flow<BitmapLines?> = flow {

        /**
         * Without the original image there is nothing to scan, so the flow emits null.
         */
        val bitmap: Bitmap? = pageFileStorage.getPreviewImage(page.pageId, PageFileType.ORIGINAL)
        val result = if (bitmap == null) {
           null
        } else {
            // Run doc detection on Bitmap: get polygon, verticals and horizontals
            val detected: DocumentDetectionResult? = documentScanner.scanFromBitmap(bitmap)
            // Any OK-like status keeps the detected points, even those flagging bad angles, small
            // size or an odd aspect ratio.
            if (detected != null && (
                        detected.status == DocumentDetectionStatus.OK
                                || detected.status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES
                                || detected.status == DocumentDetectionStatus.OK_BUT_TOO_SMALL
                                || detected.status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO)) {
                // Good Input (OK like)
                BitmapLines(
                    detected.pointsNormalized,
                    detected.verticalLinesNormalized,
                    detected.horizontalLinesNormalized,
                    bitmap
                )
            } else {
                // No usable document found: keep detected points, or fall back to the full polygon
                val input: List<PointF> = detected?.pointsNormalized ?: emptyList()
                // An empty or missing result, such as a null detection, yields the full polygon,
                // so there is still a crop area.
                val poly = if (input.isEmpty()) PolygonHelper.getFullPolygon() else input
                val horizontal = detected?.horizontalLinesNormalized
                val vertical = detected?.verticalLinesNormalized
                BitmapLines(poly, vertical, horizontal, bitmap)
            }
        }
        emit(result)

    }.take(1)

}

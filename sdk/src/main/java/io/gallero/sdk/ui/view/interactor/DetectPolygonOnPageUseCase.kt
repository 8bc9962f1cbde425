/*
 * Loads a page's original preview bitmap, runs a newly created document scanner on it and emits
 * one BitmapLines that pairs the normalized polygon and edge lines with that bitmap. A missing
 * bitmap gives a single null emission, and a failed or unusable detection falls back to the
 * full-image polygon.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionStatus
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.geometry.LineSegmentFloat as Line2D
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class DetectPolygonOnPageUseCase(
    private val documentScannerFactory: IDocumentScannerFactory,
    private val pageFileStorage: PageFileStorage) {

    suspend fun detectPolygonOnPage(page: Page): Flow<BitmapLines?> = flow {
        // Without a preview of the original file detection cannot run, so null is emitted and the
        // flow body returns early.
        val bitmap = pageFileStorage.getPreviewImage(page.pageId, PageFileType.ORIGINAL) ?: run {
            return@flow emit(null)
        }
        val detectionResult = documentScannerFactory.create().getOrNull()?.run(ImageRef.fromBitmap(bitmap))?.getOrNull()
        // Only OK and the three OK_BUT_* statuses count as usable; a null result or any other
        // status takes this branch.
        if (detectionResult == null || (detectionResult.status != DetectionStatus.OK
                        && detectionResult.status != DetectionStatus.OK_BUT_BAD_ANGLES
                        && detectionResult.status != DetectionStatus.OK_BUT_TOO_SMALL
                        && detectionResult.status != DetectionStatus.OK_BUT_BAD_ASPECT_RATIO)) {
            // fall back to the full-image polygon when nothing usable was detected
            emit(BitmapLines(detectionResult?.pointsNormalized?.takeIf {
                // Null or empty detected points both become the full polygon, while the line lists
                // pass through even when null.
                it.isNotEmpty()
            } ?: PolygonHelper.getFullPolygon(), detectionResult?.verticalLinesNormalized, detectionResult?.horizontalLinesNormalized, bitmap))
        } else {
            emit(BitmapLines(detectionResult.pointsNormalized, detectionResult.verticalLinesNormalized, detectionResult.horizontalLinesNormalized, bitmap))
        }
    }.take(1)

    data class BitmapLines(val polygon: List<PointF>, val vertical: List<Line2D>?, val horizontal: List<Line2D>?, val bitmap:Bitmap)

}

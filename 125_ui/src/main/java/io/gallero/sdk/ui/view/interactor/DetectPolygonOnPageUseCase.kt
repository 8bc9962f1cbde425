package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class DetectPolygonOnPageUseCase(
    private val contourDetector: ContourDetector,
    private val pageFileStorage: PageFileStorage) {

    suspend fun detectPolygonOnPage(page: Page): Flow<BitmapLines?> = flow {
        // Without an original preview image, the flow emits a single null and runs no detection.
        val bitmap = pageFileStorage.getPreviewImage(page.pageId, PageFileStorage.PageFileType.ORIGINAL) ?: run {
            return@flow emit(null)
        }
        val detectionResult = contourDetector.detect(bitmap)
        // A null result, or any status outside these four, falls back to the detected polygon if
        // it is non-empty, otherwise to the full-image polygon.
        if (detectionResult == null || (detectionResult.status != DetectionStatus.OK
                        && detectionResult.status != DetectionStatus.OK_BUT_BAD_ANGLES
                        && detectionResult.status != DetectionStatus.OK_BUT_TOO_SMALL
                        && detectionResult.status != DetectionStatus.OK_BUT_BAD_ASPECT_RATIO)) {
            // fall back to the full-image polygon when nothing usable was detected
            emit(BitmapLines(detectionResult?.polygonF?.takeIf {
                it.isNotEmpty()
            } ?: PolygonHelper.getFullPolygon(), detectionResult?.verticalLines, detectionResult?.horizontalLines, bitmap))
        } else {
            // The OK variants with angle, size or aspect-ratio warnings still keep the detected
            // polygon.
            emit(BitmapLines(detectionResult.polygonF, detectionResult.verticalLines, detectionResult.horizontalLines, bitmap))
        }
    }.take(1)

    data class BitmapLines(val polygon: List<PointF>, val vertical: List<Line2D>?, val horizontal: List<Line2D>?, val bitmap:Bitmap)

}

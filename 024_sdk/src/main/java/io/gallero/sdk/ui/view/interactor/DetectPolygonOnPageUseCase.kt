/*
 * Loads a page's original preview image, runs the contour detector on it and emits one BitmapLines
 * value with the polygon, line sets and bitmap. The polygon and lines are read from the detector
 * after detect, so that call must come first. A missing image emits null.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.util.PolygonHelper

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class DetectPolygonOnPageUseCase(
    private val contourDetector: ContourDetector,
    private val pageFileStorage: PageFileStorage
) {
    /**
     * The polygon is never null, because an absent detector polygon becomes an empty list; either
     * line list may be null.
     */
    data class BitmapLines(val polygon: List<PointF>, val vertical: List<Line2D>?, val horizontal: List<Line2D>?, val bitmap: Bitmap)

    suspend fun detectPolygonOnPage(page: Page) = flow{
        val bitmap = pageFileStorage.getPreviewImage(page.pageId, PageFileStorage.PageFileType.ORIGINAL)

        val result = bitmap?.let {
            contourDetector.detect(bitmap).let {
                // Any of these four results keeps the detector's polygon as it is, even when
                // empty; every other result falls through to the fallback below.
                if (it == DetectionResult.OK ||
                        it == DetectionResult.OK_BUT_BAD_ANGLES ||
                        it == DetectionResult.OK_BUT_TOO_SMALL ||
                        it == DetectionResult.OK_BUT_BAD_ASPECT_RATIO) {
                    val horizontalLines = contourDetector.getHorizontalLines()
                    val verticalLines = contourDetector.getVerticalLines()
                    BitmapLines(contourDetector.polygonF ?: emptyList(), verticalLines, horizontalLines, bitmap)
                } else {
                    null
                }
            } ?:
            // Detection failed: use the full-page polygon when nothing was found
            (BitmapLines(contourDetector.polygonF ?: emptyList(),
                    contourDetector.verticalLines,
                    contourDetector.getHorizontalLines(),
                    bitmap).let { result ->
                result.copy(polygon = if (result.polygon.isEmpty()) PolygonHelper.fullPolygon else result.polygon)
            })
        }

        emit(result)
    }.take(1)
}

/*
 * Helps barcode screens pick the barcode nearest the focus center and turns the callback-based
 * BarcodeItemMapper into a suspend call. getFocusedBarcode ranks candidates with
 * averagePointDistanceToFrameCenter, which averages a quad's corners and measures to the
 * finder-rect center or the whole-frame center.
 */
@file:JvmName("BaseBarcodeViewModelKt")

package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Point

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.entity.ResultPoint
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Returns null for an empty list, and on a tie it keeps the first barcode found.
 */
fun List<BarcodeItem>.getFocusedBarcode(frame: FrameHandler.Frame): BarcodeItem? {
    // Picks the barcode whose center lies nearest to the frame center
    return minByOrNull { averagePointDistanceToFrameCenter(it, frame) }
}

/**
 * Averages the corners in floats, so (0,0), (4,0), (4,2) and (0,2) give (2,1).
 */
private fun List<Point>.getCenterOfPoints(): ResultPoint = ResultPoint(
    fold(0f) { sum, point -> sum + point.x } / size,
    fold(0f) { sum, point -> sum + point.y } / size
)

fun averagePointDistanceToFrameCenter(item: BarcodeItem, frame: FrameHandler.Frame): Float {
    val codePosition = item.quad.getCenterOfPoints()
    val finderRect = frame.finderRect
    // With a finder rect, its offset plus half its size set the center, so a 400x200 rect at (0,
    // 0) gives (200, 100).
    val frameCenter = if (finderRect != null) {
        ResultPoint(finderRect.left + finderRect.width() / 2f, finderRect.top + finderRect.height() / 2f)
    } else {
        // With no finder rect, a 1920x1080 frame gives (960, 540).
        ResultPoint(frame.width / 2f, frame.height / 2f)
    }
    return ResultPoint.distance(codePosition, frameCenter)
}

suspend fun loadData(delegate: BarcodeItemMapper, item: BarcodeScannerUiItem): BarcodeMappedData {
    // Resumes exactly once, with the mapped data or an exception, and registers no cancellation
    // handler.
    return suspendCancellableCoroutine { continuation ->
        delegate.mapBarcodeItem(item.barcode, BarcodeMappingResultCallback { data ->
            continuation.resume(data)
        }, BarcodeMappingErrorCallback {
            // Callers see only this fixed message, whatever the mapper reported.
            continuation.resumeWithException(IllegalStateException("Mapping failed"))
        })
    }
}

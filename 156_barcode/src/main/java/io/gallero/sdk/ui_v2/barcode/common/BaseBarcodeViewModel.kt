/*
 * Helpers for barcode screens: one picks which detected barcode the user is aiming at, the other
 * turns a callback-based mapping call into a suspending one. Focus is chosen by measuring from the
 * average of each barcode's corner points to the center of the frame's finder rectangle, or to the
 * whole frame's center when no finder is set.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.ResultPoint
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Picks the barcode whose center lies closest to the center of the finder (or the whole frame).
fun List<BarcodeItem>.getFocusedBarcode(frame: FrameHandler.Frame): BarcodeItem? {
    // An empty list yields null, and a single barcode is returned without measuring any distance.
    return when (size) {
        0 -> null
        1 -> first()
        else -> {
            minBy { averagePointDistanceToFrameCenter(it, frame) }
        }
    }
}

/**
 * Averages the coordinates, e.g. points (0,0) and (4,2) give center (2,1).
 */
private fun getCenterOfPoints(points: Array<ResultPoint>): ResultPoint {
    var x = 0f
    var y = 0f
    for (point in points) {
        x += point.x
        y += point.y
    }
    return ResultPoint(x / points.size, y / points.size)
}

fun averagePointDistanceToFrameCenter(item: BarcodeItem, frame: FrameHandler.Frame): Float {
    val center = getCenterOfPoints(item.resultPoints)
    // With a finder at left 100, width 200, the center x is 100 + 100 = 200.
    val frameCenter = frame.finderRect?.run { ResultPoint(left + width() / 2f, top + height() / 2f) }
        ?: ResultPoint(frame.width / 2f, frame.height / 2f)

    return ResultPoint.distance(center, frameCenter)
}

// Bridges the callback-based mapper into a suspending call.
suspend fun loadData(
    delegate: BarcodeItemMapper,
    item: io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem,
): BarcodeMappedData = suspendCancellableCoroutine { continuation ->
    delegate.mapBarcodeItem(
        item,
        object : BarcodeMappingResult {
            // Resumes the suspended loadData caller with the mapped data.
            override fun onResult(data: BarcodeMappedData) {
                continuation.resume(data)
            }

            // A failure surfaces as an IllegalStateException thrown from loadData.
            override fun onError() {
                continuation.resumeWithException(IllegalStateException("Mapping failed"))
            }
        }
    )
}

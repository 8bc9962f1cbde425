// Stand-in for the native engine's document detection and quality analysis (README, "Stand-ins"):
// plain heuristics over a Bitmap's pixels, no trained model.
package io.gallero.stubs.image

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionScores
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScannerParameters
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.geometry.LineSegmentInt
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

object Documents {
    /** Pixels whose luma differs from the background's by more than this belong to the document. */
    private const val FOREGROUND_DIFFERENCE = 40

    /**
     * Finds the document as the region that differs from the background (the median luma of the
     * image border): its four extreme points along the diagonals are the quad's corners.
     */
    fun detect(bitmap: Bitmap, parameters: DocumentScannerParameters): DocumentDetectionResult {
        val w = bitmap.width
        val h = bitmap.height
        val gray = Pixels.gray(bitmap)
        val border = ArrayList<Int>()
        for (x in 0 until w) { border += gray[x]; border += gray[(h - 1) * w + x] }
        for (y in 0 until h) { border += gray[y * w]; border += gray[y * w + w - 1] }
        border.sort()
        val background = border[border.size / 2]
        val brightness = gray.average().toInt()

        var tl: Point? = null; var tr: Point? = null; var br: Point? = null; var bl: Point? = null
        var count = 0
        for (y in 0 until h) for (x in 0 until w) {
            if (abs(gray[y * w + x] - background) <= FOREGROUND_DIFFERENCE) continue
            count++
            if (tl == null || x + y < tl.x + tl.y) tl = Point(x, y)
            if (br == null || x + y > br.x + br.y) br = Point(x, y)
            if (tr == null || x - y > tr.x - tr.y) tr = Point(x, y)
            if (bl == null || x - y < bl.x - bl.y) bl = Point(x, y)
        }
        if (count == 0 || tl == null || tr == null || br == null || bl == null) {
            val status = if (brightness < parameters.acceptedBrightnessThreshold) DocumentDetectionStatus.ERROR_TOO_DARK
            else DocumentDetectionStatus.ERROR_NOTHING_DETECTED
            return result(status, emptyList(), w, h, 0.0, brightness)
        }
        val points = listOf(tl, tr, br, bl)
        val sizeScore = 100.0 * count / (w * h)
        val status = when {
            brightness < parameters.acceptedBrightnessThreshold -> DocumentDetectionStatus.OK_BUT_TOO_DARK
            sizeScore < parameters.acceptedSizeScore / 10.0 -> DocumentDetectionStatus.OK_BUT_TOO_SMALL
            else -> DocumentDetectionStatus.OK
        }
        return result(status, points, w, h, sizeScore, brightness)
    }

    private fun result(
        status: DocumentDetectionStatus, points: List<Point>, w: Int, h: Int, sizeScore: Double, brightness: Int
    ): DocumentDetectionResult {
        val normalized = points.map { PointF(it.x.toFloat() / (w - 1).coerceAtLeast(1), it.y.toFloat() / (h - 1).coerceAtLeast(1)) }
        val lines = if (points.size == 4) points.indices.map { LineSegmentInt(points[it], points[(it + 1) % 4]) } else emptyList()
        val linesNormalized = if (points.size == 4) normalized.indices.map { LineSegmentFloat(normalized[it], normalized[(it + 1) % 4]) } else emptyList()
        val aspectRatio = if (points.size == 4) {
            fun d(a: Point, b: Point) = sqrt(((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y)).toDouble())
            (d(points[0], points[1]) + d(points[3], points[2])) / max(1.0, d(points[0], points[3]) + d(points[1], points[2]))
        } else 0.0
        val total = if (points.isEmpty()) 0.0 else 100.0
        return DocumentDetectionResult(
            status = status,
            detectionScores = DocumentDetectionScores(total, total, total, sizeScore, total, total, total, total, 0.0),
            points = points,
            horizontalLines = lines.filterIndexed { i, _ -> i % 2 == 0 },
            verticalLines = lines.filterIndexed { i, _ -> i % 2 == 1 },
            pointsNormalized = normalized,
            horizontalLinesNormalized = linesNormalized.filterIndexed { i, _ -> i % 2 == 0 },
            verticalLinesNormalized = linesNormalized.filterIndexed { i, _ -> i % 2 == 1 },
            aspectRatio = aspectRatio,
            averageBrightness = brightness
        )
    }

    /**
     * Sharpness (mean absolute Laplacian of the luma, on at most 1000 px) scaled to 0..1; text
     * edges make it high, blur and empty pages low.
     */
    fun sharpness(bitmap: Bitmap): Double {
        val scaled = if (max(bitmap.width, bitmap.height) > 1000) Pixels.resize(bitmap, 1000) else bitmap
        val w = scaled.width
        val h = scaled.height
        if (w < 3 || h < 3) return 0.0
        val g = Pixels.gray(scaled)
        var sum = 0.0
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            val i = y * w + x
            sum += abs(4 * g[i] - g[i - 1] - g[i + 1] - g[i - w] - g[i + w])
        }
        return (sum / ((w - 2) * (h - 2)) / 40.0).coerceIn(0.0, 1.0)
    }

    /** The quality level for a sharpness of 0..1, in five equal steps. */
    fun quality(sharpness: Double): DocumentQuality =
        DocumentQuality.entries[(sharpness * DocumentQuality.entries.size).toInt().coerceAtMost(DocumentQuality.entries.size - 1)]
}

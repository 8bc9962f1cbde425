// Stand-in for the native engine's image operations (README, "Stand-ins"): crop to a quad,
// rotate, flip, resize and the page filters, computed in plain Kotlin over a Bitmap's ARGB pixels.
package io.gallero.stubs.image

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imageprocessing.BrightnessFilter
import io.gallero.sdk.imageprocessing.ColorDocumentFilter
import io.gallero.sdk.imageprocessing.ColorDocumentShadowRemovalFilter
import io.gallero.sdk.imageprocessing.ContrastFilter
import io.gallero.sdk.imageprocessing.CustomBinarizationFilter
import io.gallero.sdk.imageprocessing.GalleroBinarizationFilter
import io.gallero.sdk.imageprocessing.GrayscaleFilter
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.imageprocessing.WhiteBlackPointFilter
import io.gallero.sdk.process.ImageFilterType
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

object Pixels {
    fun argb(bitmap: Bitmap): IntArray =
        IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }

    fun bitmap(pixels: IntArray, width: Int, height: Int): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, width, 0, 0, width, height) }

    /** Packed 3-byte BGR pixels (the engines' BGR input) as a bitmap. */
    fun fromBgr(bgr: ByteArray, width: Int, height: Int): Bitmap = bitmap(IntArray(width * height) { i ->
        (0xFF shl 24) or ((bgr[3 * i + 2].toInt() and 0xFF) shl 16) or ((bgr[3 * i + 1].toInt() and 0xFF) shl 8) or (bgr[3 * i].toInt() and 0xFF)
    }, width, height)

    fun luma(c: Int): Int = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000

    fun gray(bitmap: Bitmap): IntArray = argb(bitmap).let { p -> IntArray(p.size) { luma(p[it]) } }

    private fun clamp(v: Double) = v.roundToInt().coerceIn(0, 255)

    // ---- geometry ----

    fun rotate(bitmap: Bitmap, rotation: ImageRotation): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val src = argb(bitmap)
        return when (rotation) {
            ImageRotation.NONE -> bitmap(src, w, h)
            ImageRotation.CLOCKWISE_180 -> bitmap(IntArray(src.size) { src[src.size - 1 - it] }, w, h)
            // clockwise: the new pixel (x, y) of an h x w image comes from (y, h - 1 - x)
            ImageRotation.CLOCKWISE_90 -> bitmap(IntArray(src.size) { i -> val x = i % h; val y = i / h; src[(h - 1 - x) * w + y] }, h, w)
            ImageRotation.COUNTERCLOCKWISE_90 -> bitmap(IntArray(src.size) { i -> val x = i % h; val y = i / h; src[x * w + (w - 1 - y)] }, h, w)
        }
    }

    /** Mirrors the image so that its [origin] corner becomes the top left one. */
    fun flip(bitmap: Bitmap, origin: ImageOrigin): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val src = argb(bitmap)
        val mirrorX = origin == ImageOrigin.TOP_RIGHT || origin == ImageOrigin.BOTTOM_RIGHT
        val mirrorY = origin == ImageOrigin.BOTTOM_LEFT || origin == ImageOrigin.BOTTOM_RIGHT
        return bitmap(IntArray(src.size) { i ->
            val x = i % w
            val y = i / w
            src[(if (mirrorY) h - 1 - y else y) * w + (if (mirrorX) w - 1 - x else x)]
        }, w, h)
    }

    /** Scales the image so that its longer side is [size] pixels. */
    fun resize(bitmap: Bitmap, size: Int): Bitmap {
        val scale = size.toDouble() / max(bitmap.width, bitmap.height)
        val w = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val h = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, w, h, true)
    }

    /** Crops to [rect], given in pixels, clipped to the image. */
    fun cropRect(bitmap: Bitmap, rect: RectF): Bitmap? {
        val left = rect.left.roundToInt().coerceIn(0, bitmap.width)
        val top = rect.top.roundToInt().coerceIn(0, bitmap.height)
        val right = rect.right.roundToInt().coerceIn(0, bitmap.width)
        val bottom = rect.bottom.roundToInt().coerceIn(0, bitmap.height)
        if (right <= left || bottom <= top) return null
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top).copy(Bitmap.Config.ARGB_8888, true)
    }

    /**
     * Warps the quad [quad] (four corners relative to the image size, clockwise from the top left)
     * onto an upright rectangle whose sides are the quad's mean side lengths, with a homography and
     * bilinear sampling.
     */
    fun cropQuad(bitmap: Bitmap, quad: List<PointF>): Bitmap? {
        if (quad.size != 4) return null
        val pts = orderCorners(quad.map { PointF(it.x * bitmap.width, it.y * bitmap.height) })
        val outW = ((dist(pts[0], pts[1]) + dist(pts[3], pts[2])) / 2).roundToInt().coerceAtLeast(1)
        val outH = ((dist(pts[0], pts[3]) + dist(pts[1], pts[2])) / 2).roundToInt().coerceAtLeast(1)
        val h = homography(
            listOf(PointF(0f, 0f), PointF(outW.toFloat(), 0f), PointF(outW.toFloat(), outH.toFloat()), PointF(0f, outH.toFloat())),
            pts
        ) ?: return null
        val src = argb(bitmap)
        val w = bitmap.width
        val ht = bitmap.height
        val out = IntArray(outW * outH)
        for (y in 0 until outH) for (x in 0 until outW) {
            val u = x + 0.5
            val v = y + 0.5
            val d = h[6] * u + h[7] * v + 1.0
            val sx = (h[0] * u + h[1] * v + h[2]) / d - 0.5
            val sy = (h[3] * u + h[4] * v + h[5]) / d - 0.5
            out[y * outW + x] = sample(src, w, ht, sx, sy)
        }
        return bitmap(out, outW, outH)
    }

    private fun dist(a: PointF, b: PointF) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())

    /** Orders four corners as top left, top right, bottom right, bottom left. */
    fun orderCorners(points: List<PointF>): List<PointF> {
        val tl = points.minBy { it.x + it.y }
        val br = points.maxBy { it.x + it.y }
        val tr = points.maxBy { it.x - it.y }
        val bl = points.minBy { it.x - it.y }
        return if (setOf(tl, tr, br, bl).size == 4) listOf(tl, tr, br, bl) else points
    }

    private fun sample(src: IntArray, w: Int, h: Int, x: Double, y: Double): Int {
        val x0 = x.toInt().coerceIn(0, w - 1)
        val y0 = y.toInt().coerceIn(0, h - 1)
        val x1 = (x0 + 1).coerceAtMost(w - 1)
        val y1 = (y0 + 1).coerceAtMost(h - 1)
        val fx = (x - x0).coerceIn(0.0, 1.0)
        val fy = (y - y0).coerceIn(0.0, 1.0)
        fun ch(shift: Int): Int {
            fun c(i: Int) = (src[i] shr shift) and 0xFF
            val top = c(y0 * w + x0) * (1 - fx) + c(y0 * w + x1) * fx
            val bottom = c(y1 * w + x0) * (1 - fx) + c(y1 * w + x1) * fx
            return clamp(top * (1 - fy) + bottom * fy)
        }
        return (ch(24) shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }

    /** The 3x3 homography (h33 = 1) that maps [from] onto [to], by solving the 8x8 system. */
    private fun homography(from: List<PointF>, to: List<PointF>): DoubleArray? {
        val a = Array(8) { DoubleArray(9) }
        for (i in 0 until 4) {
            val (x, y) = from[i].x.toDouble() to from[i].y.toDouble()
            val (u, v) = to[i].x.toDouble() to to[i].y.toDouble()
            a[2 * i] = doubleArrayOf(x, y, 1.0, 0.0, 0.0, 0.0, -x * u, -y * u, u)
            a[2 * i + 1] = doubleArrayOf(0.0, 0.0, 0.0, x, y, 1.0, -x * v, -y * v, v)
        }
        for (col in 0 until 8) {
            val pivot = (col until 8).maxBy { kotlin.math.abs(a[it][col]) }
            if (kotlin.math.abs(a[pivot][col]) < 1e-12) return null
            val t = a[col]; a[col] = a[pivot]; a[pivot] = t
            for (r in 0 until 8) if (r != col) {
                val f = a[r][col] / a[col][col]
                for (c in col..8) a[r][c] -= f * a[col][c]
            }
        }
        return DoubleArray(8) { a[it][8] / a[it][it] }
    }

    // ---- filters ----

    fun applyFilter(bitmap: Bitmap, filter: ParametricFilter): Bitmap {
        val p = argb(bitmap)
        val out: IntArray = when (filter) {
            is BrightnessFilter -> map(p) { clamp(it + filter.brightness * 255) }
            is ContrastFilter -> map(p) { clamp((it - 128) * (1 + filter.contrast) + 128) }
            is WhiteBlackPointFilter -> whiteBlackPoint(p, filter.blackPoint, filter.whitePoint)
            is GrayscaleFilter -> grayscale(p)
            is GalleroBinarizationFilter, is CustomBinarizationFilter -> otsu(p)
            is ColorDocumentFilter, is ColorDocumentShadowRemovalFilter -> colorDocument(p)
            is LegacyFilter -> legacy(p, ImageFilterType.getByCode(filter.filterType))
        }
        return bitmap(out, bitmap.width, bitmap.height)
    }

    private fun legacy(p: IntArray, type: ImageFilterType): IntArray = when (type) {
        ImageFilterType.NONE -> p
        ImageFilterType.GRAYSCALE, ImageFilterType.PURE_GRAYSCALE -> grayscale(p)
        ImageFilterType.COLOR_ENHANCED, ImageFilterType.COLOR_DOCUMENT, ImageFilterType.BACKGROUND_CLEAN -> colorDocument(p)
        ImageFilterType.EDGE_HIGHLIGHT -> map(p) { clamp((it - 128) * 1.5 + 128) }
        else -> otsu(p)
    }

    private inline fun map(p: IntArray, f: (Int) -> Int) = IntArray(p.size) { i ->
        val c = p[i]
        Color.argb(Color.alpha(c), f(Color.red(c)), f(Color.green(c)), f(Color.blue(c)))
    }

    private fun grayscale(p: IntArray) = IntArray(p.size) { val l = luma(p[it]); Color.argb(Color.alpha(p[it]), l, l, l) }

    private fun whiteBlackPoint(p: IntArray, black: Double, white: Double): IntArray {
        val lo = black * 255
        val range = ((white - black) * 255).coerceAtLeast(1.0)
        return map(p) { clamp((it - lo) * 255 / range) }
    }

    /** Black and white at the threshold that Otsu's method finds on the luma histogram. */
    fun otsuThreshold(gray: IntArray): Int {
        val hist = IntArray(256)
        gray.forEach { hist[it]++ }
        val total = gray.size.toDouble()
        val sumAll = (0..255).sumOf { it.toDouble() * hist[it] }
        var sumB = 0.0
        var weightB = 0.0
        var best = 0.0
        var threshold = 127
        for (t in 0..255) {
            weightB += hist[t]
            if (weightB == 0.0) continue
            val weightF = total - weightB
            if (weightF == 0.0) break
            sumB += t.toDouble() * hist[t]
            val meanB = sumB / weightB
            val meanF = (sumAll - sumB) / weightF
            val between = weightB * weightF * (meanB - meanF) * (meanB - meanF)
            if (between > best) { best = between; threshold = t }
        }
        return threshold
    }

    private fun otsu(p: IntArray): IntArray {
        val g = IntArray(p.size) { luma(p[it]) }
        val t = otsuThreshold(g)
        return IntArray(p.size) { if (g[it] > t) Color.WHITE else Color.BLACK }
    }

    /** Whitens the paper: stretches each channel so that the bright background becomes white. */
    private fun colorDocument(p: IntArray): IntArray {
        val g = IntArray(p.size) { luma(p[it]) }.sorted()
        val white = g[(g.size * 0.9).toInt().coerceAtMost(g.size - 1)].coerceAtLeast(1)
        val black = g[(g.size * 0.02).toInt()]
        return whiteBlackPoint(p, black / 255.0, white / 255.0)
    }
}

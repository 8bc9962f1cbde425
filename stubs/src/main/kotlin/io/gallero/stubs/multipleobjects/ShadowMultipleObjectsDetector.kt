// Stand-in for the native half of io.gallero.multipleobjectsscanner.MultipleObjectsDetector (README, "Stand-ins"): the
// frame's luminance, turned upright, on a grid; the background is the median of the border; each connected region (4
// neighbours) that differs from it by more than a threshold and covers at least 0.5 % of the frame is an object, and its
// polygon is its four outermost points along the diagonals (top left, top right, bottom right, bottom left).
package io.gallero.stubs.multipleobjects

import android.graphics.PointF
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.multipleobjectsscanner.model.Polygon
import io.gallero.stubs.recognizers.Nv21
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MultipleObjectsDetector::class)
class ShadowMultipleObjectsDetector {

    @Implementation
    protected fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon> {
        val bitmap = Nv21.toBitmap(nv21, width, height, orientation)
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val step = maxOf(1, maxOf(w, h) / 400)
        val gw = w / step
        val gh = h / step
        if (gw < 3 || gh < 3) return emptyList()
        val luma = IntArray(gw * gh) { i -> (pixels[(i / gw) * step * w + (i % gw) * step] shr 16) and 0xFF }

        val border = (0 until gw).flatMap { listOf(luma[it], luma[(gh - 1) * gw + it]) } +
            (0 until gh).flatMap { listOf(luma[it * gw], luma[it * gw + gw - 1]) }
        val background = border.sorted()[border.size / 2]
        val foreground = BooleanArray(luma.size) { Math.abs(luma[it] - background) > THRESHOLD }

        val seen = BooleanArray(luma.size)
        val queue = IntArray(luma.size)
        val objects = mutableListOf<Polygon>()  // in the order their first rows come
        for (start in luma.indices) {
            if (!foreground[start] || seen[start]) continue
            var head = 0
            var tail = 0
            queue[tail++] = start
            seen[start] = true
            // extremes of x + y (top left, bottom right) and x - y (bottom left, top right)
            var tl = start; var br = start; var bl = start; var tr = start
            while (head < tail) {
                val i = queue[head++]
                val x = i % gw
                val y = i / gw
                if (x + y < tl % gw + tl / gw) tl = i
                if (x + y > br % gw + br / gw) br = i
                if (x - y < bl % gw - bl / gw) bl = i
                if (x - y > tr % gw - tr / gw) tr = i
                for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < gw - 1) i + 1 else -1, if (y > 0) i - gw else -1, if (y < gh - 1) i + gw else -1)) {
                    if (n >= 0 && foreground[n] && !seen[n]) {
                        seen[n] = true
                        queue[tail++] = n
                    }
                }
            }
            if (tail * 200 < luma.size) continue
            val corners = listOf(tl, tr, br, bl).map { PointF((it % gw) * step / w.toFloat(), (it / gw) * step / h.toFloat()) }
            objects += Polygon(corners)
        }
        return objects
    }

    companion object {
        /** Luminance difference from the background that counts as part of an object. */
        private const val THRESHOLD = 40
    }
}

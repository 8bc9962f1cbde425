// Part of the image stand-ins (README, "Stand-ins"): the engine's page binarization for PDF and TIFF
// pages: luminance, then Otsu's threshold, giving a black-and-white image.
package io.gallero.stubs

import android.graphics.Bitmap
import io.gallero.sdk.imageprocessing.PageBinarization
import java.awt.image.BufferedImage

object Binarizer {
    /** Whether a page is binarized: always, never, or when the configuration names a binarization filter. */
    fun wanted(binarization: PageBinarization?, filterSet: Boolean): Boolean = when (binarization) {
        PageBinarization.ENABLED -> true
        PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET -> filterSet
        else -> false
    }

    private fun luminance(rgb: Int): Int =
        (299 * (rgb shr 16 and 0xff) + 587 * (rgb shr 8 and 0xff) + 114 * (rgb and 0xff)) / 1000

    private fun otsu(gray: IntArray): Int {
        val histogram = IntArray(256).also { h -> gray.forEach { h[it]++ } }
        val total = gray.size.toDouble()
        val sum = histogram.withIndex().sumOf { (i, n) -> i.toDouble() * n }
        var sumBack = 0.0
        var weightBack = 0.0
        var best = 0.0
        var threshold = 128
        for (t in 0 until 256) {
            weightBack += histogram[t]
            if (weightBack == 0.0) continue
            val weightFore = total - weightBack
            if (weightFore == 0.0) break
            sumBack += t.toDouble() * histogram[t]
            val meanBack = sumBack / weightBack
            val meanFore = (sum - sumBack) / weightFore
            val between = weightBack * weightFore * (meanBack - meanFore) * (meanBack - meanFore)
            if (between > best) {
                best = between
                threshold = t
            }
        }
        return threshold
    }

    /** [bitmap] as a one-bit image (black below Otsu's threshold, white above). */
    fun bilevel(bitmap: Bitmap): BufferedImage {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val gray = IntArray(pixels.size) { luminance(pixels[it]) }
        val threshold = otsu(gray)
        return BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY).apply {
            val raster = raster
            for (y in 0 until h) for (x in 0 until w) raster.setSample(x, y, 0, if (gray[y * w + x] > threshold) 1 else 0)
        }
    }
}

// Stand-in for io.gallero.sdk.process.NativeDocumentQualityAnalyzer (README, "Stand-ins"): the
// older quality analysis, from the image's contrast and sharpness (image/Documents.kt).
package io.gallero.stubs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.process.NativeDocumentQualityAnalyzer
import io.gallero.sdk.process.model.DocumentQualityResult
import io.gallero.sdk.util.ImageUtils
import io.gallero.stubs.image.Documents
import io.gallero.stubs.image.Pixels
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeDocumentQualityAnalyzer::class)
class ShadowNativeDocumentQualityAnalyzer {
    @Implementation
    fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult =
        ImageRef.fromNv21(nv21, width, height).use { image -> quality(ImagePool.get(image.uniqueId), orientation) }

    @Implementation
    fun analyzeInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult =
        quality(Pixels.fromBgr(bgr, width, height), orientation)

    @Implementation
    fun analyzeInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult =
        quality(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size), orientation)

    @Implementation
    fun analyzeInBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityResult = quality(bitmap, orientation)

    /** No document on an image with (almost) no contrast; otherwise the level from its sharpness. */
    private fun quality(bitmap: Bitmap?, orientation: Int): DocumentQualityResult {
        if (bitmap == null) return DocumentQualityResult.NO_DOCUMENT
        val upright = Pixels.rotate(bitmap, ImageUtils.toImageRotation(orientation).takeIf { orientation % 90 == 0 } ?: ImageRotation.NONE)
        val gray = Pixels.gray(upright)
        val mean = gray.average()
        val contrast = kotlin.math.sqrt(gray.sumOf { (it - mean) * (it - mean) } / gray.size)
        if (contrast < 8.0) return DocumentQualityResult.NO_DOCUMENT
        return DocumentQualityResult.entries[1 + Documents.quality(Documents.sharpness(upright)).ordinal]
    }
}

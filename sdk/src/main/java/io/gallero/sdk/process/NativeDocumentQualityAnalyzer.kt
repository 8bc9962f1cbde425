package io.gallero.sdk.process

import android.graphics.Bitmap
import io.gallero.sdk.process.model.DocumentQualityResult

/**
 * The engine's document quality analysis behind [DefaultDocumentQualityAnalyzer]: an NV21 frame,
 * BGR pixels, a JPEG or a Bitmap, turned by [orientation] degrees clockwise.
 */
class NativeDocumentQualityAnalyzer {
    external fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult

    external fun analyzeInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult

    external fun analyzeInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult

    external fun analyzeInBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityResult
}

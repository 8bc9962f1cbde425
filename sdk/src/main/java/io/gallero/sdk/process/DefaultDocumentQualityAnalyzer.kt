/*
 * Fulfils DocumentQualityAnalyzer by passing each call, with its arguments unchanged, to a
 * NativeDocumentQualityAnalyzer and returning that result as is. No checks or conversion happen
 * here.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

import io.gallero.sdk.process.model.DocumentQualityResult

class DefaultDocumentQualityAnalyzer : DocumentQualityAnalyzer {

    /**
     * Public var read on every call, so assigning another instance redirects all later analyses to
     * it.
     */
    var nativeAnalyzer: NativeDocumentQualityAnalyzer = NativeDocumentQualityAnalyzer()


    override fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult {
        return nativeAnalyzer.analyze(nv21, width, height, orientation)
    }

    override fun analyzeInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult {
        return nativeAnalyzer.analyzeInBGR(bgr, width, height, orientation)
    }

    override fun analyzeInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult {
        return nativeAnalyzer.analyzeInJPEG(jpeg, width, height, orientation)
    }

    override fun analyzeInBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityResult {
        return nativeAnalyzer.analyzeInBitmap(bitmap, orientation)
    }
}

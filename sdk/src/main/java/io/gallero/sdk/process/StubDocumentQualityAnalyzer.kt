/*
 * Fulfils DocumentQualityAnalyzer without examining input: every method ignores its image bytes,
 * size and orientation and returns DocumentQualityResult.NO_DOCUMENT.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

import io.gallero.sdk.process.model.DocumentQualityResult

class StubDocumentQualityAnalyzer : DocumentQualityAnalyzer {

    /**
     * Returns the same value for any frame, even an empty array or zero width and height, since
     * nothing is read.
     */
    override fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult {
        return DocumentQualityResult.NO_DOCUMENT
    }


    override fun analyzeInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult {
        return DocumentQualityResult.NO_DOCUMENT
    }

    override fun analyzeInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult {
        return DocumentQualityResult.NO_DOCUMENT
    }

    override fun analyzeInBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityResult {
        return DocumentQualityResult.NO_DOCUMENT
    }
}

/*
 * Converts a native OCR result into the recognized text and a list of pages, each page built by
 * SBDWrapperOcrPage in native order.
 */
package io.gallero.sdk.sdk_native_wrapper.results

import androidx.annotation.Keep
import io.gallero.sdk.ocr.process.OcrResult

@Keep
data class SBDWrapperOcrResult(
    val plainText: String,
    val pages: List<SBDWrapperOcrPage>,
) {
    companion object {
        fun fromNativeOcrResult(nativeResult: OcrResult): SBDWrapperOcrResult {
            return SBDWrapperOcrResult(
                nativeResult.recognizedText,
                nativeResult.ocrPages.map { SBDWrapperOcrPage.fromNativeOcrPage(it) }
            )
        }
    }
}

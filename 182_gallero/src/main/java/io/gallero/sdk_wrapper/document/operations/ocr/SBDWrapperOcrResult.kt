/*
 * Converts a native OcrResult into a data class holding its recognized text and its pages, each
 * page converted in order by SBDWrapperOcrPage.fromNativeOcrPage.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.sdk.ocr.process.OcrResult

@Keep
data class SBDWrapperOcrResult(val plainText: String, val pages: List<SBDWrapperOcrPage>) {
    companion object {
        fun fromNativeOcrResult(nativeResult: OcrResult) : SBDWrapperOcrResult {
            return SBDWrapperOcrResult(
              plainText = nativeResult.recognizedText,
              pages = nativeResult.ocrPages.map { SBDWrapperOcrPage.fromNativeOcrPage(it) }
            )
        }
    }
}

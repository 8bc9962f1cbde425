/*
 * Carries OCR output to the caller: fromNativeOcrResult passes the native result's recognized text
 * and page list through unchanged, and Gson turns the instance into the JSON response.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.Page

@Keep
data class SBDWrapperOcrResult (
    val recognizedText: String,
    val pages: List<Page>,
) {
    companion object {
        fun fromNativeOcrResult(nativeResult: OcrResult) =
            SBDWrapperOcrResult(
                nativeResult.recognizedText,
                nativeResult.ocrPages,
            )
    }
}

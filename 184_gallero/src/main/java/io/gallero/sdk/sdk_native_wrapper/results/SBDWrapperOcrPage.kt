/*
 * Mirrors a native OCR page as its text plus three lists of paragraph, line and word blocks, with
 * each block converted by SBDWrapperOcrResultBlock.
 */
package io.gallero.sdk.sdk_native_wrapper.results

import androidx.annotation.Keep
import io.gallero.ocr.model.OcrPage

@Keep
data class SBDWrapperOcrPage(
    val text: String,
    val paragraphs: List<SBDWrapperOcrResultBlock>,
    val lines: List<SBDWrapperOcrResultBlock>,
    val words: List<SBDWrapperOcrResultBlock>,
) {
    companion object {
        fun fromNativeOcrPage(nativeResult: OcrPage): SBDWrapperOcrPage {
            // Each map keeps the length and order of its native list.
            return SBDWrapperOcrPage(nativeResult.text,
                nativeResult.paragraphs.map { SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(it) },
                nativeResult.lines.map { SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(it) },
                nativeResult.words.map { SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(it) }
            )
        }
    }
}

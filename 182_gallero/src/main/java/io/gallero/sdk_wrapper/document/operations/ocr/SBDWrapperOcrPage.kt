/*
 * Converts a native OCR page into a data class that keeps the page text and its paragraph, line
 * and word blocks, each block mapped in order by
 * SBDWrapperOcrResultBlock.fromNativeOcrResultBlock.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.ocr.model.OcrPage

@Keep
data class SBDWrapperOcrPage(val text: String, val paragraphs: List<SBDWrapperOcrResultBlock>, val lines: List<SBDWrapperOcrResultBlock>, val words: List<SBDWrapperOcrResultBlock>) {
  companion object {
    /**
     * Each of the three lists is mapped on its own, so an empty native list gives an empty wrapper
     * list.
     */
    fun fromNativeOcrPage(nativeResult: OcrPage) : SBDWrapperOcrPage {
      return SBDWrapperOcrPage(
        text = nativeResult.text,
        paragraphs = nativeResult.paragraphs.map { SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(it) },
        lines = nativeResult.lines.map { SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(it) },
        words = nativeResult.words.map { SBDWrapperOcrResultBlock.fromNativeOcrResultBlock(it) }
      )
    }
  }
}

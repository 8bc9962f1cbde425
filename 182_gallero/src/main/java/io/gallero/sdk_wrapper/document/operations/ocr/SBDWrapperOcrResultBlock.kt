/*
 * Converts one native OCR block into a data class of its text, confidence and bounding box;
 * SBDWrapperOcrPage uses it for every paragraph, line and word.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import androidx.annotation.Keep
import io.gallero.ocr.model.OcrResultBlock

@Keep
data class SBDWrapperOcrResultBlock(val text: String, val confidence: Float, val boundingBox: SBDWrapperOcrBoundingBox) {
  companion object {
    fun fromNativeOcrResultBlock(nativeResult: OcrResultBlock) : SBDWrapperOcrResultBlock {
      // The box comes from boundingBoxWithImageSize and is converted by
      // SBDWrapperOcrBoundingBox.fromRect.
      return SBDWrapperOcrResultBlock(
        text = nativeResult.text,
        confidence = nativeResult.confidenceValue,
        boundingBox = SBDWrapperOcrBoundingBox.fromRect(nativeResult.boundingBoxWithImageSize)
      )
    }
  }
}

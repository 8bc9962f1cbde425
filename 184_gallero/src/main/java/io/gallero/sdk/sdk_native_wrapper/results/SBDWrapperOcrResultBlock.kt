/*
 * Wraps one native OCR block as its text, its confidence value and a bounding box that
 * SBDWrapperOcrBoundingBox.fromRect builds from boundingBoxWithImageSize; SBDWrapperOcrPage uses
 * it for paragraphs, lines and words.
 */
package io.gallero.sdk.sdk_native_wrapper.results

import androidx.annotation.Keep
import io.gallero.ocr.model.OcrResultBlock

@Keep
data class SBDWrapperOcrResultBlock(
    val text: String,
    val confidence: Float,
    val boundingBox: SBDWrapperOcrBoundingBox
) {
    companion object {
        fun fromNativeOcrResultBlock(nativeResult: OcrResultBlock): SBDWrapperOcrResultBlock {
            return SBDWrapperOcrResultBlock(
                nativeResult.text,
                nativeResult.confidenceValue,
                SBDWrapperOcrBoundingBox.fromRect(nativeResult.boundingBoxWithImageSize)
            )
        }
    }
}

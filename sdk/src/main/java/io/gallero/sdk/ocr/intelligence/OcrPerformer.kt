package io.gallero.sdk.ocr.intelligence

import io.gallero.common.Result
import io.gallero.sdk.ocr.OcrResult

/**
 * recognize() takes no arguments, so its input comes from the implementing instance.
 */
interface OcrPerformer {

    /**
     * Recognizes the OCR results.
     *
     * Returns a result with the recognized text and the words with bounding boxes, or with an [Error] (see [Result.error])
     */
    fun recognize(): Result<OcrResult>
}

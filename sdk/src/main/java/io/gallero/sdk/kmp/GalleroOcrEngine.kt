/*
 * Declares OCR on a list of images or on a stored document given by its UUID, as suspend
 * functions.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ocr.PerformOcrResult
import io.gallero.sdk.kmp.utils.Result

public interface GalleroOcrEngine {
    public suspend fun recognizeOnImages(images: List<ImageRef>): Result<PerformOcrResult>
    public suspend fun recognizeOnDocument(documentUuid: String): Result<PerformOcrResult>
}

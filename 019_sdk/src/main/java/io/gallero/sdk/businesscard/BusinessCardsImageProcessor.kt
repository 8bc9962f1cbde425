/*
 * Declares how business card pages are prepared, with optional auto-rotation and text recognition,
 * returning results that pair each page with its OCR output, which may be null.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page

interface BusinessCardsImageProcessor {

    fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language> = emptySet(),
        performOCR: Boolean = true,
        performAutoRotation: Boolean = true,
    ): List<BusinessCardProcessingResult>

    data class BusinessCardProcessingResult(
        val page: Page,
        val ocrResult: OcrResult?
    )
}

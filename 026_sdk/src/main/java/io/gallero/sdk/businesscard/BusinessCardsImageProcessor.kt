/*
 * Contract for taking scanned pages through optional auto-rotation and OCR, returning one result
 * per input page that pairs the page with its recognized text or null.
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
        performAutoRotation: Boolean = true
    ): List<BusinessCardProcessingResult>

    data class BusinessCardProcessingResult(
        val page: Page,
        val ocrResult: OcrResult?
    )
}

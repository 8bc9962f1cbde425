/*
 * Declares how pages become business card results, each pairing a page with an optional OCR
 * result; OCR and auto-rotation default to on.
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

/*
 * Wraps stored pages as recognizer input, with the TLDR engine and no PDF config as defaults; its
 * size is the page count.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.Page

data class PagesInput(
    val pages: List<Page>,
    override val engineMode: OpticalCharacterRecognizer.EngineMode = OpticalCharacterRecognizer.EngineMode.TLDR,
    override val pdfConfig: PdfConfig? = null) : RecognizerInput() {
    override val size: Int
        get() = pages.size
}

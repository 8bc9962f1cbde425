/*
 * Text recognition that ignores every input and PDF setting. Each factory method returns a
 * recognizer backed by a new stub performer that shares the optional license manager. No OCR or
 * PDF work happens here, and every performer returns an empty result.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.pdf.model.PdfConfig
import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.Page

class StubTextRecognition(private val sapManager: SapManager? = null) : TextRecognition {
    override fun withPDF(
        document: Document,
        pages: List<Page>,
        pdfConfig: PdfConfig
    ): TextRecognizer =
        TextRecognizer(StubOcrPerformer(sapManager))

    override fun withPDF(
        document: Document,
        uris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfig
    ): TextRecognizer =
        TextRecognizer(StubOcrPerformer(sapManager))

    override fun withoutPDF(pages: List<Page>): TextRecognizer =
        TextRecognizer(StubOcrPerformer(sapManager))

    override fun withoutPDF(
        uris: List<Uri>,
        sourceFilesEncrypted: Boolean
    ): TextRecognizer =
        TextRecognizer(StubOcrPerformer(sapManager))


    override fun onBitmap(bitmap: Bitmap): TextRecognizer =
        TextRecognizer(StubOcrPerformer(sapManager))


    /**
     * Accepts the config and discards it, so nothing in this class ever reads OCR settings.
     */
    override fun setOcrConfig(ocrConfig: OpticalCharacterRecognizer.OcrConfig) {

    }
}

/*
 * Declares the contract for rendering a PDF from legacy pages, image URIs or a Document, each with
 * an OCR variant. Each of the six operations has two overloads: one writes to a caller-supplied
 * outputFile and returns a Boolean, and the other takes no outputFile, so the destination is left
 * to the implementation. Kotlin default arguments fill pdfConfig with PdfConfiguration.default()
 * and ocrConfig with a new OcrConfig, so callers can pass only the source.
 */
package io.gallero.sdk.process

import android.net.Uri
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ocr.OcrEngine
import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File

interface PdfGenerator {

    /**
     * The Page-array variants are kept for callers of the legacy Page model, and the deprecation
     * points them to the Document-based methods.
     */
    @Deprecated("Use generateFromDocument() instead")
    fun generateFromPages(pages: Array<Page>, pdfConfig: PdfConfiguration = PdfConfiguration.default()): File?

    @Deprecated("Use generateFromDocument() instead")
    fun generateFromPages(pages: Array<Page>, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default()): Boolean

    /**
     * sourceFilesEncrypted defaults to false and tells the implementation whether the URIs refer
     * to encrypted image files; the nullable File return means a caller must handle null.
     */
    fun generateFromUris(imageFileUris: Array<Uri>, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default()): File?

    fun generateFromUris(imageFileUris: Array<Uri>, outputFile: File, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default()): Boolean

    /**
     * Unlike its URI counterpart, this overload without outputFile returns a Boolean, so the
     * caller gets no path to the written PDF.
     */
    @Deprecated("Use generateWithOcrFromDocument() instead")
    fun generateWithOcrFromPages(pages: List<Page>, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: OcrEngine.OcrConfig = OcrEngine.OcrConfig()): Boolean

    fun generateWithOcrFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: OcrEngine.OcrConfig = OcrEngine.OcrConfig()): File?

    fun generateWithOcrFromUris(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: OcrEngine.OcrConfig = OcrEngine.OcrConfig()): Boolean

    @Deprecated("Use generateWithOcrFromDocument() instead")
    fun generateWithOcrFromPages(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: OcrEngine.OcrConfig = OcrEngine.OcrConfig()): Boolean

    /**
     * Like the Page OCR overload, the Document overloads without outputFile return a Boolean
     * rather than a File.
     */
    fun generateFromDocument(document: Document, pdfConfig: PdfConfiguration = PdfConfiguration.default()): Boolean

    fun generateFromDocument(document: Document, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default()): Boolean

    fun generateWithOcrFromDocument(document: Document, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: OcrEngine.OcrConfig = OcrEngine.OcrConfig()): Boolean

    fun generateWithOcrFromDocument(document: Document, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: OcrEngine.OcrConfig = OcrEngine.OcrConfig()): Boolean
}

@file:JvmName("OcrPdfGeneratorKt")

package io.gallero.sdk.ocr.pdf

import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

/**
 * See [OcrPdfGenerator.generate]
 */
fun PdfGenerator.generate(
    imageFileUris: List<Uri>,
    sourceFilesEncrypted: Boolean = false,
    pdfConfig: PdfConfiguration = PdfConfiguration.default(),
    sourceOcrPages: List<Page> = emptyList(),
): Result<File> = when (this) {
    is OcrPdfGenerator -> this.generate(imageFileUris, sourceFilesEncrypted, pdfConfig, sourceOcrPages)
    else -> Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
}

/**
 * See [OcrPdfGenerator.generate]
 */
fun PdfGenerator.generate(
    imageFileUris: List<Uri>,
    outputFile: File,
    sourceFilesEncrypted: Boolean = false,
    pdfConfig: PdfConfiguration = PdfConfiguration.default(),
    sourceOcrPages: List<Page> = emptyList(),
): Result<Unit> = when (this) {
    is OcrPdfGenerator -> this.generate(imageFileUris, outputFile, sourceFilesEncrypted, pdfConfig, sourceOcrPages)
    else -> Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
}

/**
 * See [OcrPdfGenerator.generate]
 */
@Deprecated("Use generateWithOcrPagesFromDocument() instead")
fun PdfGenerator.generate(
    pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
    pdfConfig: PdfConfiguration = PdfConfiguration.default(),
    sourceOcrPages: List<io.gallero.sdk.ocr.Page> = emptyList(),
): Result<File> = when (this) {
    is OcrPdfGenerator -> this.generate(pages, pdfConfig, sourceOcrPages)
    else -> Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
}

/**
 * See [OcrPdfGenerator.generate]
 */
@Deprecated("Use generateWithOcrPagesFromDocument() instead")
fun PdfGenerator.generate(
    pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
    outputFile: File,
    pdfConfig: PdfConfiguration = PdfConfiguration.default(),
    sourceOcrPages: List<io.gallero.sdk.ocr.Page> = emptyList(),
): Result<Unit> = when (this) {
    is OcrPdfGenerator -> this.generate(pages, outputFile, pdfConfig, sourceOcrPages)
    else -> Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
}

/**
 * See [OcrPdfGenerator.generate]
 */
fun PdfGenerator.generate(
    document: Document,
    pdfConfig: PdfConfiguration = PdfConfiguration.default(),
    sourceOcrPages: List<io.gallero.sdk.ocr.Page> = emptyList(),
): Result<Unit> = when (this) {
    is OcrPdfGenerator -> this.generate(document, pdfConfig, sourceOcrPages)
    else -> Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
}

/**
 * See [OcrPdfGenerator.generate]
 */
fun PdfGenerator.generate(
    document: Document,
    outputFile: File,
    pdfConfig: PdfConfiguration = PdfConfiguration.default(),
    sourceOcrPages: List<io.gallero.sdk.ocr.Page> = emptyList(),
): Result<Unit> = when (this) {
    is OcrPdfGenerator -> this.generate(document, outputFile, pdfConfig, sourceOcrPages)
    else -> Result.ComponentUnavailableError("PdfGenerator is not an instance of OcrPdfGenerator")
}

package io.gallero.sdk.ocr.pdf

import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

/**
 * Most overloads come in pairs. Without outputFile, the URI, ImageRef and legacy-page variants
 * create a temporary PDF and return it as Result<File>. With outputFile, they write into that file
 * and return Result<Unit>. The Document variant without outputFile also returns Result<Unit>, so
 * no file is handed back. sourceOcrPages defaults to an empty list, and passing pages is how the
 * source OCR pages get overridden. Its Page is io.gallero.sdk.ocr.Page, a different type from the
 * legacy persistence Page taken by the deprecated overloads. Only the URI overloads take
 * sourceFilesEncrypted, which defaults to false. The PdfGenerator extension functions in
 * OcrPdfGeneratorKt forward to these methods with every argument explicit and repeat the same
 * defaults, so a default changed here must be changed there too. Those functions return
 * ComponentUnavailableError when the receiver does not implement this interface.
 */
interface OcrPdfGenerator {

    /**
     * Generates an image-only PDF document from the given image file URIs including Gallero OCR results,
     * returning the generated PDF document file on success.
     *
     * The operation applies the provided [PdfConfiguration], can optionally override source OCR pages, and creates a
     * temporary PDF output file on disk.
     *
     * Returns the generated temporary PDF file, or an [Error] (see [Result.error]).
     */
    fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<File>

    /**
     * Generates an image-only PDF document from the given image file URIs including Gallero OCR results into the given [outputFile].
     *
     * The operation applies the provided [PdfConfiguration], can optionally override source OCR pages, and writes the
     * generated PDF document into the specified [outputFile].
     *
     * Returns a [Unit] result, or an [Error] (see [Result.error]).
     */
    fun generate(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<Unit>

    /**
     * Generates an image-only PDF document from the given images including Gallero OCR results,
     * returning the generated PDF document file on success.
     *
     * The operation applies the provided [PdfConfiguration], can optionally override source OCR pages, and creates a
     * temporary PDF output file on disk.
     *
     * Returns the generated temporary PDF file, or an [Error] (see [Result.error]).
     */
    fun generateFromImageRefs(
        images: List<ImageRef>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<File>

    /**
     * Generates an image-only PDF document from the given images including Gallero OCR results into
     * the given [outputFile].
     *
     * The operation applies the provided [PdfConfiguration], can optionally override source OCR pages, and writes the
     * generated PDF document into the specified [outputFile].
     *
     * Returns a [Unit] result, or an [Error] (see [Result.error]).
     */
    fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<Unit>

    /**
     * Generates an image-only PDF document from the provided pages including Gallero OCR results,
     * returning the generated PDF document file on success.
     *
     * The operation applies the provided [PdfConfiguration], can optionally override source OCR pages, and creates a
     * temporary PDF output file on disk.
     *
     * Returns the generated temporary PDF file, or an [Error] (see [Result.error]).
     */
    @Deprecated("Use generateWithOcrPagesFromDocument() instead")
    fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<File>

    /**
     * Generates an image-only PDF document from the provided pages including Gallero OCR results
     * into the given [outputFile].
     *
     * The operation applies the provided [PdfConfiguration], can optionally override source OCR pages, and writes the
     * generated PDF document into the specified [outputFile].
     *
     * Returns a [Unit] result, or an [Error] (see [Result.error]).
     */
    @Deprecated("Use generateWithOcrPagesFromDocument() instead")
    fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<Unit>

    /**
     * Generates an image-only PDF document from the given [Document] page images including Gallero OCR results.
     *
     * The operation applies the provided [PdfConfiguration] and can optionally override source OCR pages.
     *
     * Returns a [Unit] result, or an [Error] (see [Result.error]).
     */
    fun generate(
        document: Document,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<Unit>

    /**
     * Generates an image-only PDF document from the given [Document] page images including Gallero OCR results into the given [outputFile].
     *
     * The operation applies the provided [PdfConfiguration], can optionally override source OCR pages, and writes the
     * generated PDF document into the specified [outputFile].
     *
     * Returns a [Unit] result, or an [Error] (see [Result.error]).
     */
    fun generate(
        document: Document,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList(),
    ): Result<Unit>
}

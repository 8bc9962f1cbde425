package io.gallero.sdk.pdfgeneration

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import java.io.OutputStream

/**
 * Pdf Generator
 * Allows to generate PDF files from images.
 */
interface IPdfGenerator {

    /**
     * Begin the PDF generation: configure the underlying OutputStream [stream]
     * to which to write the content of the PDF.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun beginRender(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * Start PDF generation into the specified [pdfFilePath].
     * [pdfConfig]: configuration on how to generate the PDF.
     */
    @Deprecated(
        message = "Use beginRenderToFilePath(FileOutputStream(file))"
    )
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun beginRenderToFilePath(
        pdfFilePath: String,
        pdfConfig: PdfConfiguration
    ): Result<Unit>

    /**
     * Start PDF generation without a target file path.
     *
     * [pdfConfig]: configuration on how to generate the PDF.
     */
    @Deprecated(
        message = "Use beginRenderToFilePath(ByteArrayOutputStream())"
    )
    /**
     * The deprecation message points this form to an in-memory ByteArrayOutputStream target. With
     * no file path, the PDF is read back from the bytes endRender returns.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun beginRenderToFilePath(
        pdfConfig: PdfConfiguration
    ): Result<Unit>

    /**
     * Adds a page with an underlying image represented by [image] to the PDF.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun addPage(
        image: ImageRef,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Unit>

    /**
     * Adds a page with an underlying JPEG image [jpeg] to the PDF.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun addPageJPEG(
        jpeg: ByteArray,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Unit>

    /**
     * Adds a page with an underlying image from [imagePath] to the PDF.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun addPageImagePath(
        imagePath: String,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Unit>

    /**
     * Ends rendering and returns the bytes with generated PDF.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun endRender(): Result<ByteArray>

    /**
     * Releases the resources held by the generator.
     */
    fun dispose(): Unit
}

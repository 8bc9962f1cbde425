package io.gallero.sdk.pdf

import android.net.Uri

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page

import java.io.File

/**
 * Generates PDF documents from input images.
 */
interface PdfGenerator {

    /**
     * Initializes the PDF generator to generate a PDF document file from images with URIs [imageFileUris].
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param imageFileUris is a list of [Uri]s that point to the source image files
     * @param sourceFilesEncrypted indicates whether the source files are encrypted
     * @param pdfConfig optional PDF configuration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * On the JVM, this and the List<Page> overload differ only in parameter count: (List, boolean,
     * PdfConfiguration) against (List, PdfConfiguration). Adding or removing a parameter on either
     * can make them clash. No output file is passed here, so the returned File is the caller's
     * only way to find the written PDF.
     */
    fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<File>

    /**
     * Initializes the PDF generator to generate the PDF document [outputFile] from images with URIs [imageFileUris].
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param imageFileUris is a list of [Uri]s that point to the source image files
     * @param outputFile is a target [File] to store the generated PDF document
     * @param sourceFilesEncrypted indicates whether the source files are encrypted
     * @param pdfConfig optional PDF configuration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * This pairs with the List<Page> overload taking a File: (List, File, boolean,
     * PdfConfiguration) against (List, File, PdfConfiguration). The two stay distinct only while
     * their parameter counts differ.
     */
    fun generate(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Initializes the PDF generator to generate the PDF document [outputFile] from [Document] instance.
     *
     * The images of the pages will be used to create a PDF document.
     * Optionally, a configuration object can be provided.
     * If the optional configuration object is not provided, the default configuration is used.
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param document is a [Document] instance to be converted to PDF
     * @param outputFile is a target [File] to store the generated PDF document
     * @param pdfConfig optional PDF configuration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * Defaults declared in this interface bind every implementation, because an override cannot
     * redeclare them. Java callers get no defaults and must pass every argument.
     */
    fun generate(
        document: Document,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Initializes the PDF generator to generate a PDF document from [Document] instance.
     *
     * The images of the pages will be used to create a PDF document.
     * Optionally, a configuration object can be provided.
     * If the optional configuration object is not provided, the default configuration is used.
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param document is a [Document] instance to be converted to PDF
     * @param pdfConfig optional PDF configuration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * This is told apart from the overload above only by the missing File parameter.
     */
    fun generate(
        document: Document,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Initializes the PDF generator to generate a PDF document file from [ImageRef] instances.
     *
     * The images of the pages will be used to create a PDF document.
     * Optionally, a configuration object can be provided.
     * If the optional configuration object is not provided, the default configuration is used.
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param images is a list of [ImageRef] instances to be converted to PDF
     * @param pdfConfig optional PDF configuration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * This has its own name because a generate(List<ImageRef>, PdfConfiguration) overload would
     * erase to the same JVM signature, generate(List, PdfConfiguration), as the legacy List<Page>
     * overload below.
     */
    fun generateFromImageRefs(
        images: List<ImageRef>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<File>

    /**
     * Initializes the PDF generator to generate the PDF document [outputFile] from [ImageRef] instances.
     *
     * The images of the pages will be used to create a PDF document.
     * Optionally, a configuration object can be provided.
     * If the optional configuration object is not provided, the default configuration is used.
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param images is a list of [ImageRef] instances to be converted to PDF
     * @param outputFile is a target [File] to store the generated PDF document
     * @param pdfConfig optional PDF configuration
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * This keeps its own name for the same erasure reason: generate(List<ImageRef>, File,
     * PdfConfiguration) would clash with the legacy List<Page> overload that takes an output file.
     */
    fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Initializes the PDF generator to generate a PDF document file from legacy [Page] instances.
     *
     * The images of the pages will be used to create a PDF document.
     * Optionally, a configuration object can be provided.
     * If the optional configuration object is not provided, the default configuration is used.
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param pages is a list of legacy [Page] instances to be converted to PDF
     * @param pdfConfig optional PDF configuration
     *
     * @deprecated Use generateFromDocument method with the same parameters instead.
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * At WARNING level, existing calls still compile and only report a deprecation warning.
     */
    @Deprecated(
        message = "Use generateFromDocument() instead",
        level = DeprecationLevel.WARNING
    )
    /**
     * Kotlin callers reach this rather than the List<Uri> overload only through the list's static
     * element type.
     */
    fun generate(
        pages: List<Page>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<File>

    /**
     * Initializes the PDF generator to generate the PDF document [outputFile] from legacy [Page] instances.
     *
     * The images of the pages will be used to create a PDF document.
     * Optionally, a configuration object can be provided.
     * If the optional configuration object is not provided, the default configuration is used.
     *
     * The returned `Result` may include an exception that indicates whether the operation was successful or not.
     *
     * @param pages is a list of legacy [Page] instances to be converted to PDF
     * @param outputFile is a target [File] to store the generated PDF document
     * @param pdfConfig optional PDF configuration
     *
     * @deprecated Use generateFromDocument method with the same parameters instead.
     */
    @CheckResult(
        suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure"
    )
    /**
     * At WARNING level, existing calls keep compiling, as with the overload above.
     */
    @Deprecated(
        message = "Use generateFromDocument() instead",
        level = DeprecationLevel.WARNING
    )
    /**
     * Only the element type of the list separates this from the List<Uri> overload that takes an
     * output file.
     */
    fun generate(
        pages: List<Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>
}

package io.gallero.sdk.pdf

import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File

/**
 * Every entry point comes in two forms. One picks where the PDF is stored and returns that file.
 * The other writes to a caller-given output file and returns only success or failure. The
 * [Document] forms differ: the one without an output file writes to [Document.pdfUri] and also
 * returns no file. All forms fall back to PdfConfiguration.default() when no configuration is
 * passed. Only the uri-based forms take sourceFilesEncrypted; the other inputs carry no such flag.
 * The Page-based forms are deprecated.
 */
interface PdfGenerator {

    /**
     * Generates a new PDF from given image file uris.
     * @param imageFileUris List of image file uris.
     * @param sourceFilesEncrypted Are the source files (provided via imageFileUris) encrypted?
     * @return PDF file as a result
     */
    fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<File>

    /**
     * Generates a new PDF from given image file uris and saves it to a given output file.
     * @param imageFileUris List of image file uris.
     * @param outputFile where to storage the new PDF
     * @param sourceFilesEncrypted Are the source files (provided via imageFileUris) encrypted?
     */
    fun generate(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Generates a new PDF from given images and saves it to the persistent storage.
     * @param images List of images to compose into PDF.
     * @return PDF file as a result
     */
    fun generateFromImageRefs(
        images: List<ImageRef>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<File>

    /**
     * Generates a new PDF from given images and saves it to a given output file.
     * @param images List of images to compose into PDF.
     * @param outputFile where to storage the new PDF
     */
    fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Generates a new PDF from given pages and saves it to the persistent storage.
     * @param pages List of persistent storage pages.
     * @return PDF file as a result
     */
    @Deprecated("Use generateFromDocument() instead")
    fun generate(
        pages: List<Page>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<File>

    /**
     * Generates a new PDF from given pages and saves it to a given output file.
     * @param pages List of persistent storage pages.
     * @param outputFile where to storage the new PDF
     */
    @Deprecated("Use generateFromDocument() instead")
    fun generate(
        pages: List<Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Generates a new PDF for the given input [Document] and writes it to the file
     * referenced by [Document.pdfUri].
     *
     * @param document an input [Document] that should be used for PDF creation.
     */
    fun generate(
        document: Document,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>

    /**
     * Generates a new PDF for the given input [Document] and writes it to [outputFile].
     *
     * @param document an input [Document] that should be used for PDF creation.
     * @param outputFile a file where generated PDF is written to.
     */
    fun generate(
        document: Document,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Result<Unit>
}

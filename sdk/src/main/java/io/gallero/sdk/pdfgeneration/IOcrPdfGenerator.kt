package io.gallero.sdk.pdfgeneration

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.ocr.Page
import java.io.OutputStream

/**
 * An OCR PDF Generator instance. Use it to generate OCR pdf documents.
 */
interface IOcrPdfGenerator {

    /**
     * Adds the page on given [ImageRef] to the document that will be created by this generator.
     *
     * @param image ImageRef of the page image. It can be loaded lazily by the generator.
     * @param sourceOcrPage optional OCR page, used for text layout information extraction
     * for the page image. For documents with skew
     * angle, either the returned [Page] or a manual deskewing should be used.
     * @param binarization PageBinarization instance, see enum for details.
     * @return the effective [Page] added to the document.
     */
    fun addPage(
            image: ImageRef,
            sourceOcrPage: Page? = null,
            binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Page>

    /**
     * Adds the page with backgroudn content represented by given JPEG bytes, along with optional
     * OCR page to be used for text layout information (searchable PDF) to the document
     * that will be created by this generator.
     *
     * @param jpeg ByteArray that contains PDF page's background compressed pixels.
     * @param sourceOcrPage optional OCR page, used for text layout information extraction
     * for the page image. For documents with skew
     * angle, either the returned [Page] or a manual deskewing should be used.
     * @return the effective [Page] added to the document.
     */
    @Deprecated(message = "Use addPage(image: ImageRef) with image ref lazy load mode instead")
    fun addPageJPEG(
            jpeg: ByteArray,
            sourceOcrPage: Page? = null,
            binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Page>

    /**
     * Adds the page with backgroudn content represented by the image at given path, along with optional
     * OCR page to be used for text layout information (searchable PDF) to the document
     * that will be created by this generator.
     *
     * @param imagePath file path with page's background content.
     * @param sourceOcrPage optional OCR page, used for text layout information extraction
     * for the page  file. For documents with skew
     * angle, either the returned [Page] or a manual deskewing should be used.
     * @return the effective [Page] added to the document.
     */
    @Deprecated(message = "Use addPage(image: ImageRef) with image ref lazy load mode instead")
    fun addPageImagePath(
            imagePath: String,
            sourceOcrPage: Page? = null,
            binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Page>


    /**
     * Activates Pdf generator writer to write out the pdf as added pages become available. Use
     * this method before firing long running document generation tasks and availability of pdf for
     * consumption is not guaranteed.
     * @param pdfFilePath path to write the PDF to
     * @param pdfConfig [PdfConfiguration] instance
     */
    @Deprecated(message = "Use beginRenderToFilePath(FileOutputStream(file))")
    fun beginRenderToFilePath(pdfFilePath:String, pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * Activates Pdf generator writer to write out the pdf as added pages become available. Use
     * this method before firing long running document generation tasks and availability of pdf for
     * consumption is not guaranteed.
     * @param stream an instance of OuputStream, e.g ByteArrayOutputStream
     * @param pdfConfig [PdfConfiguration] instance
     */
    fun beginRender(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * Activates Pdf generator writer to write out the pdf as added pages become available. Use
     * this method before firing long running document generation tasks and availability of pdf for
     * consumption is not guaranteed.
     * @param pdfConfig [PdfConfiguration] instance
     */
    @Deprecated(message = "Use beginRenderToFilePath(ByteArrayOutputStream())")
    fun beginRenderToFilePath(pdfConfig: PdfConfiguration): Result<Unit>


    /**
     * Generate the document.
     * Calling this method sequentially means that previously generated document is already
     * persisted, i.e. you now can add another pages.
     * @returns [ByteArray] containing the generated PDF document.
     */
    fun endRender(): Result<ByteArray?>

    /**
     * Disposes the instance, release all native resources and makes the instance unusable.
     */
    fun dispose()
}

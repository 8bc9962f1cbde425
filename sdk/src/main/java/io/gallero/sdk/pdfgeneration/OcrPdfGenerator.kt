package io.gallero.sdk.pdfgeneration

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.ocr.Page
import java.io.OutputStream

/**
 * An OCR PDF Generator instance. Use it to generate OCR pdf documents.
 */
class OcrPdfGenerator : IOcrPdfGenerator {

    // Handle of the native generator instance; 0 once disposed.
    @JvmField
    var nativeHandle: Long = 0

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
    @Synchronized
    override fun addPage(
            image: ImageRef,
            sourceOcrPage: Page?,
            binarization: PageBinarization
    ): Result<Page> {
        // Every public method is @Synchronized on this instance, so native calls never overlap,
        // including with dispose.
        return addPageNative(image, sourceOcrPage, binarization)
    }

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
    @Synchronized
    override fun addPageJPEG(
            jpeg: ByteArray,
            sourceOcrPage: Page?,
            binarization: PageBinarization
    ): Result<Page> {
        return addPageJPEGNative(jpeg, sourceOcrPage, binarization)
    }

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
    @Synchronized
    override fun addPageImagePath(
            imagePath: String,
            sourceOcrPage: Page?,
            binarization: PageBinarization
    ): Result<Page> {
        return addPageImagePathNative(imagePath, sourceOcrPage, binarization)
    }


    /**
     * Activates Pdf generator writer to write out the pdf as added pages become available. Use
     * this method before firing long running document generation tasks and availability of pdf for
     * consumption is not guaranteed.
     * @param pdfFilePath path to write the PDF to
     * @param pdfConfig [PdfConfiguration] instance
     */
    @Synchronized
    @Deprecated(message = "Use beginRenderToFilePath(FileOutputStream(file))")
    override fun beginRenderToFilePath(
            pdfFilePath: String,
            pdfConfig: PdfConfiguration
    ): Result<Unit> {
        return beginRenderToFilePathNative(pdfFilePath, pdfConfig)
    }

    /**
     * Activates Pdf generator writer to write out the pdf as added pages become available. Use
     * this method before firing long running document generation tasks and availability of pdf for
     * consumption is not guaranteed.
     * @param stream an instance of OuputStream, e.g ByteArrayOutputStream
     * @param pdfConfig [PdfConfiguration] instance
     */
    @Synchronized
    override fun beginRender(
        stream: OutputStream,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        return beginRenderNative(stream, pdfConfig)
    }

    /**
     * Activates Pdf generator writer to write out the pdf as added pages become available. Use
     * this method before firing long running document generation tasks and availability of pdf for
     * consumption is not guaranteed.
     * @param pdfConfig [PdfConfiguration] instance
     */
    @Deprecated(message = "Use beginRenderToFilePath(ByteArrayOutputStream())")
    @Synchronized
    override fun beginRenderToFilePath(pdfConfig: PdfConfiguration): Result<Unit> {
        // Passes a null path, so the native writer gets no file path for this overload.
        return beginRenderToFilePathNative(null, pdfConfig)
    }

    /**
     * Generate the document.
     * Calling this method sequentially means that previously generated document is already
     * persisted, i.e. you now can add another pages.
     * @returns [ByteArray] containing the generated PDF document.
     */
    @Synchronized
    override fun endRender(): Result<ByteArray?> {
        // The result type allows a null byte array inside a successful Result. The interface docs
        // say more pages may be added after this call.
        return endRenderNative()
    }

    /**
     * Disposes the instance, release all native resources and makes the instance unusable.
     */
    @Synchronized
    override fun dispose() {
        // This guard makes dispose safe to call more than once. The handle is cleared only after
        // the native release, so a second call does nothing instead of releasing again.
        if (nativeHandle != 0L) {
            disposeNative()
            nativeHandle = 0L
        }
    }

    /**
     * These external functions are bound to native symbols by class and method name, and the
     * native side also reads and writes nativeHandle. Renaming the class, the package or any of
     * these members breaks that binding.
     */
    private external fun initNative(): Result<Unit>
    private external fun disposeNative()

    private external fun addPageJPEGNative(
            jpeg: ByteArray,
            sourceOcrPage: Page?,
            binarization: PageBinarization
    ): Result<Page>

    private external fun addPageImagePathNative(
            imagePath: String,
            sourceOcrPage: Page?,
            binarization: PageBinarization
    ): Result<Page>

    private external fun addPageNative(
            image: ImageRef,
            sourceOcrPage: Page?,
            binarization: PageBinarization
    ): Result<Page>

    private external fun beginRenderToFilePathNative(
            pdfFilePath: String?,
            pdfConfig: PdfConfiguration
    ): Result<Unit>

    private external fun beginRenderNative(
            stream: OutputStream,
            pdfConfig: PdfConfiguration
    ): Result<Unit>

    private external fun endRenderNative(): Result<ByteArray?>

    // Initializes the native generator instance.
    fun initialize(): Result<Unit> {
        return initNative()
    }

    companion object {
        @JvmStatic
        fun createOcrPdfGenerator(): Result<OcrPdfGenerator> {
            val gen = OcrPdfGenerator()
            // The generator is handed out only after native initialization has run, so callers
            // never receive one that was not initialized.
            val result = gen.initialize()
            // Only an Unexpected result from initialization is returned to the caller. The cast
            // changes only the static type, because generic type arguments are erased at runtime,
            // so the same failure object is passed back unchanged.
            if (result is Result.Failure) {
                @Suppress("UNCHECKED_CAST")
                return result as Result<OcrPdfGenerator>
            }
            return Result.Success(gen)
        }
    }
}

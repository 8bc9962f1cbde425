// Stand-in for the native half of io.gallero.sdk.pdfgeneration.PdfGenerator (README, "Stand-ins"):
// PDFs written by PdfWriter over Apache PDFBox.
package io.gallero.stubs.pdf

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.pdfgeneration.PdfGenerator
import io.gallero.stubs.Binarizer
import io.gallero.stubs.ImagePool
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(PdfGenerator::class)
class ShadowPdfGenerator {
    @RealObject
    private lateinit var generator: PdfGenerator
    private var writer: PdfWriter? = null
    private var config: PdfConfiguration? = null

    @Implementation
    fun initNative(): Result<Unit> {
        // As in the OCR variant, no native object is made: the handle is the fixed value 1, unlike
        // the engine's initNative, which makes a native object.
        generator.nativeImplPtr = 1L
        return Result.Success(Unit)
    }

    @Implementation
    fun disposeNative() {
        writer = null
    }

    private fun begin(writer: PdfWriter, pdfConfig: PdfConfiguration): Result<Unit> {
        this.writer = writer
        config = pdfConfig
        return Result.Success(Unit)
    }

    @Implementation
    fun beginRenderNative(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit> =
        begin(PdfWriter.toStream(stream, pdfConfig), pdfConfig)

    @Implementation
    fun beginRenderToFilePathNative(pdfFilePath: String?, pdfConfig: PdfConfiguration): Result<Unit> =
        begin(PdfWriter.toPath(pdfFilePath, pdfConfig), pdfConfig)

    private fun add(bitmap: android.graphics.Bitmap?, binarization: PageBinarization?): Result<Unit> {
        val writer = writer ?: return Result.IllegalStateError("PDF rendering has not begun")
        bitmap ?: return Result.InvalidImageRefError("The image can't be read")
        writer.addPage(bitmap, Binarizer.wanted(binarization, config?.binarizationFilter != null))
        return Result.Success(Unit)
    }

    @Implementation
    fun addPageNative(image: ImageRef, binarization: PageBinarization?): Result<Unit> =
        add(ImagePool.get(image.uniqueId), binarization)

    @Implementation
    fun addPageImagePathNative(imagePath: String, binarization: PageBinarization?): Result<Unit> =
        add(android.graphics.BitmapFactory.decodeFile(imagePath), binarization)

    @Implementation
    fun addPageJPEGNative(jpeg: ByteArray, binarization: PageBinarization): Result<Unit> =
        add(android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size), binarization)

    @Implementation
    fun endRenderNative(): Result<ByteArray> {
        val writer = writer ?: return Result.IllegalStateError("PDF rendering has not begun")
        this.writer = null
        return Result.Success(writer.end())
    }
}

// Stand-in for the native half of io.gallero.sdk.pdfgeneration.OcrPdfGenerator (README, "Stand-ins"):
// PDFs written by PdfWriter over Apache PDFBox, with the page's words (given, or read by the OCR
// stand-in) as an invisible text layer.
package io.gallero.stubs.pdf

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.pdfgeneration.OcrPdfGenerator
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.stubs.Binarizer
import io.gallero.stubs.ImagePool
import io.gallero.stubs.ocr.OcrPages
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(OcrPdfGenerator::class)
class ShadowOcrPdfGenerator {
    @RealObject
    private lateinit var generator: OcrPdfGenerator
    private var writer: PdfWriter? = null
    private var config: PdfConfiguration? = null

    @Implementation
    fun initNative(): Result<Unit> {
        // The handle is set to the fixed value 1 and no native object is made, unlike the engine's
        // own initNative, which makes one; the generator then counts as initialized while all the
        // work is done in this shadow.
        generator.nativeHandle = 1L
        return Result.Success(Unit)
    }

    @Implementation
    fun disposeNative() {
        writer = null
    }

    @Implementation
    fun beginRenderNative(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit> {
        writer = PdfWriter.toStream(stream, pdfConfig)
        config = pdfConfig
        return Result.Success(Unit)
    }

    @Implementation
    fun beginRenderToFilePathNative(pdfFilePath: String?, pdfConfig: PdfConfiguration): Result<Unit> {
        writer = PdfWriter.toPath(pdfFilePath, pdfConfig)
        config = pdfConfig
        return Result.Success(Unit)
    }

    private fun add(bitmap: Bitmap?, sourceOcrPage: Page?, binarization: PageBinarization): Result<Page> {
        val writer = writer ?: return Result.IllegalStateError("PDF rendering has not begun")
        bitmap ?: return Result.InvalidImageRefError("The image can't be read")
        val page = sourceOcrPage ?: OcrPages.read(bitmap)
        val words = OcrPages.words(page).map { word ->
            // the word's box is in fractions of the image's size
            val box = RectF(word.roi.minOf { it.x } * bitmap.width, word.roi.minOf { it.y } * bitmap.height,
                word.roi.maxOf { it.x } * bitmap.width, word.roi.maxOf { it.y } * bitmap.height)
            PdfWriter.Word(word.text, android.graphics.Rect().also { box.round(it) })
        }
        writer.addPage(bitmap, Binarizer.wanted(binarization, config?.binarizationFilter != null), words)
        return Result.Success(page)
    }

    @Implementation
    fun addPageNative(image: ImageRef, sourceOcrPage: Page?, binarization: PageBinarization): Result<Page> =
        add(ImagePool.get(image.uniqueId), sourceOcrPage, binarization)

    @Implementation
    fun addPageImagePathNative(imagePath: String, sourceOcrPage: Page?, binarization: PageBinarization): Result<Page> =
        add(BitmapFactory.decodeFile(imagePath), sourceOcrPage, binarization)

    @Implementation
    fun addPageJPEGNative(jpeg: ByteArray, sourceOcrPage: Page?, binarization: PageBinarization): Result<Page> =
        add(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size), sourceOcrPage, binarization)

    @Implementation
    fun endRenderNative(): Result<ByteArray?> {
        val writer = writer ?: return Result.IllegalStateError("PDF rendering has not begun")
        this.writer = null
        return Result.Success(writer.end())
    }
}

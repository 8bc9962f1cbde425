// Stand-in for Android's PDF renderer android.graphics.pdf.PdfRenderer and its Page (README,
// "Stand-ins"): under Robolectric the platform renders nothing, so documents are read and pages
// rendered with Apache PDFBox.
package io.gallero.stubs.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var realRenderer: PdfRenderer
    internal var document: PDDocument? = null

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val bytes = FileInputStream(input.fileDescriptor).use { it.readBytes() }
        document = try {
            Loader.loadPDF(bytes)
        } catch (e: IOException) {
            throw IOException("Not a PDF: ${e.message}", e)
        }
    }

    private fun open(): PDDocument = checkNotNull(document) { "The document is closed" }

    @Implementation
    fun getPageCount(): Int = open().numberOfPages

    /**
     * Unlike Android, which throws IllegalStateException while another page is open, this stub
     * lets several pages be open at once.
     */
    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        require(index in 0 until open().numberOfPages) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index),
        )
    }

    /**
     * A second close does nothing here, while Android's close throws IllegalStateException once
     * closed or while a page is still open.
     */
    @Implementation
    fun close() {
        document?.close()
        document = null
    }
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = 0

    @Implementation
    protected fun __constructor__(owner: PdfRenderer, index: Int) {
        renderer = Shadow.extract(owner)
        this.index = index
    }

    private fun document(): PDDocument = checkNotNull(renderer.document) { "The document is closed" }

    @Implementation
    fun getIndex(): Int = index

    @Implementation
    fun getWidth(): Int = document().getPage(index).mediaBox.width.toInt()

    @Implementation
    fun getHeight(): Int = document().getPage(index).mediaBox.height.toInt()

    /** Renders the page into [destination]: scaled to the bitmap when [transform] is null, else by [transform]. */
    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        // The render mode and the bitmap's config are ignored, and only the transform's scale and
        // translation are used; Android requires an ARGB_8888 bitmap and exactly one render mode.
        val matrix = transform ?: Matrix().apply {
            setScale(destination.width.toFloat() / getWidth(), destination.height.toFloat() / getHeight())
        }
        val values = FloatArray(9).also { matrix.getValues(it) }
        val scale = maxOf(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y], 0.01f)
        val image = PDFRenderer(document()).renderImage(index, scale, ImageType.ARGB)
        val pixels = IntArray(image.width * image.height).also { image.getRGB(0, 0, image.width, image.height, it, 0, image.width) }
        val page = Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(destination)
        destClip?.let { canvas.clipRect(it) }
        val pageMatrix = Matrix().apply {
            setScale(values[Matrix.MSCALE_X] / scale, values[Matrix.MSCALE_Y] / scale)
            postTranslate(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y])
        }
        canvas.drawBitmap(page, pageMatrix, Paint(Paint.FILTER_BITMAP_FLAG))
        page.recycle()
    }

    @Implementation
    fun close() {
    }
}

package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.IOException

/**
 * Opens a PDF and renders its pages, for the Pdfium extractors: page count, page size in points
 * and a page rendered into a bitmap. The rendering is done by the platform's [PdfRenderer], which
 * holds one open page at a time.
 */
class PdfiumSdk {
    private var renderer: PdfRenderer? = null
    private var page: PdfRenderer.Page? = null

    @Throws(IOException::class)
    fun newDocument(fileDescriptor: ParcelFileDescriptor) {
        closeDocument()
        renderer = PdfRenderer(fileDescriptor)
    }

    val pageCount: Int
        get() = renderer?.pageCount ?: 0

    /** Opens the page [pageIndex], closing the page opened before. */
    fun openPage(pageIndex: Int) {
        val current = page
        if (current != null && current.index == pageIndex) return
        current?.close()
        page = checkNotNull(renderer) { "No document is open" }.openPage(pageIndex)
    }

    private fun pageAt(pageIndex: Int): PdfRenderer.Page {
        openPage(pageIndex)
        return page!!
    }

    fun getPageWidthPoint(pageIndex: Int): Int = pageAt(pageIndex).width

    fun getPageHeightPoint(pageIndex: Int): Int = pageAt(pageIndex).height

    /**
     * Renders the page [pageIndex] into [bitmap], scaled to [drawSizeX] x [drawSizeY] pixels with
     * its top left corner at ([startX], [startY]); [renderAnnotations] renders it as for printing.
     */
    fun renderPageBitmap(
        bitmap: Bitmap, pageIndex: Int, startX: Int, startY: Int, drawSizeX: Int, drawSizeY: Int,
        renderAnnotations: Boolean,
    ) {
        val page = pageAt(pageIndex)
        val transform = Matrix().apply {
            setScale(drawSizeX.toFloat() / page.width, drawSizeY.toFloat() / page.height)
            postTranslate(startX.toFloat(), startY.toFloat())
        }
        val mode = if (renderAnnotations) PdfRenderer.Page.RENDER_MODE_FOR_PRINT else PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
        page.render(bitmap, null, transform, mode)
    }

    fun closeDocument() {
        page?.close()
        page = null
        renderer?.close()
        renderer = null
    }
}

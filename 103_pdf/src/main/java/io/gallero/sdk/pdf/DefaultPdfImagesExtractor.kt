/*
 * Renders every page of a PDF file into a bitmap with Android's PdfRenderer and writes each one as
 * an image file in an output directory, returning file URIs in page order. imageUrlsFromPdf runs
 * the page loop and, for each page, calls calculatePageSize, renderBitmap and writeBitmapIntoFile.
 * Only one page is open at a time, and the renderer owns the file descriptor once it is created.
 * Cancellation stops the loop, deletes the files already written and throws.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor

import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException

class DefaultPdfImagesExtractor(
    val fileIOProcessor: FileIOProcessor
) : PdfImagesExtractor {

    private fun writeBitmapIntoFile(
        fileIOProcessor: FileIOProcessor,
        prefix: String,
        pageNumber: Int,
        compression: Bitmap.CompressFormat,
        outputDir: File,
        bitmap: Bitmap,
        compressionQuality: Int
    ): File {
        // Page indices are zero-based but file names are one-based: index 0 with prefix "scan" and
        // JPEG gives "scan_1.jpeg".
        val file = outputDir.resolve(calculateFileName(prefix, pageNumber + 1, compression))
        fileIOProcessor.writeImage(bitmap, compression, compressionQuality, file)
        return file
    }

    @Throws(IOException::class, OperationCancelledException::class)
    override fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?
    ): List<Uri> {
        val result = ArrayList<Uri>()
        var fileDescriptor: ParcelFileDescriptor? = null
        var pdfRenderer: PdfRenderer? = null
        var currentPage: PdfRenderer.Page? = null
        try {
            fileDescriptor = ParcelFileDescriptor.open(
                pdfFile,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            pdfRenderer = PdfRenderer(fileDescriptor)
            val pageCount = pdfRenderer.pageCount
            for (i in 0 until pageCount) {

                // Checked before each page; breaking keeps the written files in result so the
                // check after the finally block can delete them.
                if (cancelCallback != null && cancelCallback.isCanceled) {
                    break
                }
                currentPage = pdfRenderer.openPage(i)

                val (width, height) = calculatePageSize(scaling, currentPage)
                val bitmap = renderBitmap(width, height, bitmapConfig, currentPage)
                val file = writeBitmapIntoFile(
                    fileIOProcessor,
                    prefix,
                    i,
                    compression,
                    outputDir,
                    bitmap,
                    quality
                )
                // The page is closed and the bitmap recycled before the next iteration, because
                // the renderer allows only one open page and each bitmap holds a full page of
                // pixels.
                currentPage.close()
                currentPage = null
                bitmap.recycle()
                result.add(Uri.fromFile(file))
                // The index passed is zero-based, so the last call receives pageCount - 1 together
                // with pageCount.
                progressCallback?.onPageProcessed(i, pdfRenderer.pageCount)
            }

        } catch (e: IOException) {
            // Every IO failure, including one from opening the file, is rethrown as a
            // PdfImportException, with a fixed message when the cause has none.
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        } finally {
            // Closes a page left open when rendering or writing failed partway.
            currentPage?.close()
            // PdfRenderer takes ownership of the descriptor and closes it when it closes, so the
            // descriptor is closed directly only when the renderer was never created.
            if (pdfRenderer != null) {
                pdfRenderer.close()
            } else {
                fileDescriptor?.close()
            }
        }

        // Checked again here, so a cancel that arrives after the last page still discards all
        // output.
        if (cancelCallback != null && cancelCallback.isCanceled) {
            result.forEach {
                File(it.path.toString()).delete()
            }
            result.clear()
            throw OperationCancelledException()
        } else {
            return result
        }
    }

    fun renderBitmap(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config,
        page: PdfRenderer.Page
    ): Bitmap {
        val bitmap =
            Bitmap.createBitmap(
                width,
                height,
                bitmapConfig
            )
        // Fills the bitmap with white first, so areas the page does not paint come out white
        // rather than transparent.
        bitmap.eraseColor(Color.WHITE)
        // With no clip and no transform, the page content is scaled to fill the whole bitmap.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        return bitmap
    }

    fun calculatePageSize(
        scaling: Float,
        page: PdfRenderer.Page
    ): Pair<Int, Int> {
        // Page sizes are in points. With scaling 2, a 612 by 792 page gives a 1224 by 1584 bitmap,
        // and toInt drops any fraction.
        val width = (scaling * page.width).toInt()
        val height = (scaling * page.height).toInt()
        return Pair(width, height)
    }

    fun calculateFileName(
        prefix: String,
        pageNumber: Int,
        format: Bitmap.CompressFormat
    ): String {
        return "${prefix}_$pageNumber.${format.name.lowercase()}"
    }
}

/*
 * Renders every page of a PDF into its own image file and returns the file URIs in page order. For
 * each page it opens the document page through PdfiumSdk, sizes a bitmap from the page's point
 * size times the scaling factor, renders into it, and writes it through FileIOProcessor. The
 * document is closed in a finally block whether rendering succeeds or fails. Cancellation is
 * checked before each page and again at the end, and on cancellation every file already written is
 * deleted before OperationCancelledException is thrown.
 */
package io.gallero.sdk.pdf

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor

import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException

import kotlin.io.resolve

open class PdfiumPdfImagesExtractor(val fileIOProcessor: FileIOProcessor, val context: Context) : PdfImagesExtractor {

    /**
     * Example: prefix "scan", page 1 and PNG give "scan_1.png", because the enum name is
     * lowercased to form the extension.
     */
    private fun addSuffixToFileName(fileName: String, pageNumber: Int, format: Bitmap.CompressFormat): String {
        val extension = format.name.lowercase()
        return fileName + "_$pageNumber" + ".$extension"
    }

    private fun writeBitmapIntoFile(fileIOProcessor: FileIOProcessor, prefix: String, pageNumber: Int, compressFormat: Bitmap.CompressFormat, cacheDir: File, bitmap: Bitmap, quality: Int): File {
        // The page index is zero-based, so it is shifted by one to make file names start at _1.
        val extractFile = cacheDir.resolve(addSuffixToFileName(prefix, pageNumber + 1, compressFormat))
        fileIOProcessor.writeImage(bitmap, compressFormat, quality, extractFile)
        return extractFile
    }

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
        val result = arrayListOf<Uri>()
        try {
            val parcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            val sdk = PdfiumSdk()
            sdk.newDocument(parcelFileDescriptor)
            try {
                var pageNumber = 0
                val pageCount = sdk.pageCount
                // The cancel flag is read before each page, so a page already in progress always
                // finishes before the loop stops.
                while (pageNumber < pageCount && cancelCallback?.isCanceled() != true) {
                    sdk.openPage(pageNumber)

                    // The bitmap is sized from the page itself, so pages of different sizes give
                    // images of different sizes.
                    val pageSize: Pair<Int, Int> = calculatePageSize(scaling, sdk, pageNumber)

                    val bitmap = Bitmap.createBitmap(pageSize.first, pageSize.second, bitmapConfig)
                    sdk.renderPageBitmap(bitmap, pageNumber, 0, 0, pageSize.first, pageSize.second, true)
                    val outputFile = writeBitmapIntoFile(fileIOProcessor, prefix, pageNumber, compression, outputDir, bitmap, quality)
                    result.add(Uri.fromFile(outputFile))

                    // The bitmap is released once its file is written, so only one page bitmap
                    // exists at a time.
                    bitmap.recycle()

                    // Progress reports the zero-based index of the finished page together with the
                    // total page count.
                    progressCallback?.onPageProcessed(pageNumber, pageCount)

                    pageNumber++
                }
            } finally {
                // Closes the native document even when rendering or writing throws.
                sdk.closeDocument()
            }
        } catch (e: IOException) {
            // IOException from opening or processing is rethrown as PdfImportException, with a
            // fallback message when it has none.
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        }
        // Cancellation is checked again here because the loop exits silently when cancelled.
        return if (cancelCallback?.isCanceled() == true) {
            // Cancelled: remove the images already written
            for (i in result) {
                File(i.path.toString()).delete()
            }
            result.clear()
            throw OperationCancelledException()
        } else {
            result
        }
    }

    /**
     * Example: scaling 2.0 and a 595 by 842 point page give a 1190 by 1684 bitmap; fractions are
     * truncated by toInt.
     */
    fun calculatePageSize(scaling: Float, pdfiumSdk: PdfiumSdk, pageNumber: Int ): Pair<Int, Int> =
            Pair<Int, Int>((scaling * pdfiumSdk.getPageWidthPoint(pageNumber)).toInt(), (scaling * pdfiumSdk.getPageHeightPoint(pageNumber)).toInt())
}

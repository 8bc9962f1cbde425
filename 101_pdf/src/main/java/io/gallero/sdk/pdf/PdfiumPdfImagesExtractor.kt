/*
 * Renders the pages of a PDF into image files through PdfiumSdk and returns a file URI for each
 * one. imageUrlsFromPdf opens the file read-only and loads it. For each page it opens the page,
 * sizes a bitmap with calculatePageSize, renders into it and writes it with saveImage, which names
 * the file through buildImageFileName. Cancellation is checked before each page, and images
 * already written are deleted afterwards. An IOException is rethrown as PdfImportException.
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
import java.util.Locale

open class PdfiumPdfImagesExtractor(val fileIOProcessor: FileIOProcessor, val context: Context) : PdfImagesExtractor {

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

        // Holds the written images in page order; the cancel path below also uses it to delete
        // them.
        val resultUris = ArrayList<Uri>()

        try {
            val descriptor: ParcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            val pdfiumSdk = PdfiumSdk()
            // If loading fails, the descriptor is closed here because the finally block further
            // down has not been entered yet.
            try {
                pdfiumSdk.newDocument(descriptor)
            } catch (e: Exception) {
                descriptor.close()
                throw e
            }
            try {
            val pageCount = pdfiumSdk.pageCount
            // pageIndex is zero-based; a page count of zero writes nothing and returns an empty
            // list.
            for(pageIndex in 0 until pageCount){
                //operation canceled from outside, break the loop
                if (cancelCallback?.isCanceled == true) {
                    // Breaking instead of throwing lets the finally block close the document
                    // before the cleanup after the loop.
                    break
                }

                pdfiumSdk.openPage(pageIndex)

                val (width, height) = calculatePageSize(scaling, pdfiumSdk, pageIndex)

                //create Bitmap to render page onto
                val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)

                pdfiumSdk.renderPageBitmap(bitmap, pageIndex, 0, 0, width, height, true)

                val imageFile = saveImage(fileIOProcessor, prefix, pageIndex, compression, outputDir, bitmap, quality)

                resultUris.add(Uri.fromFile(imageFile))

                // Freeing the bitmap before the next page keeps only one page's pixels allocated
                // at a time.
                bitmap.recycle()
                // Reports the zero-based index and the total, e.g. 0 and 3 after the first of
                // three pages.
                progressCallback?.onPageProcessed(pageIndex, pageCount)

            }

            } finally {
                pdfiumSdk.closeDocument()
            }
        } catch (exception: IOException) {
            throw PdfImportException(
                    exception.message ?: "Error while converting pdf to images"
            )
        }

        // Checked after closing, so files written before the cancel are removed through the paths
        // of their file URIs.
        if (cancelCallback?.isCanceled == true) {
            resultUris.forEach { uri -> File(uri.path.toString()).delete() }
            resultUris.clear()

            throw OperationCancelledException()
        }

        return resultUris
    }

    /**
     * Scales the size in points and truncates toward zero, e.g. 595.3 at scaling 1.5 gives 892.95,
     * so 892 pixels.
     */
    fun calculatePageSize(scaling: Float, pdfiumSdk: PdfiumSdk, pageNumber: Int): Pair<Int, Int> {
        val width = (scaling * pdfiumSdk.getPageWidthPoint(pageNumber)).toInt()
        val height = (scaling * pdfiumSdk.getPageHeightPoint(pageNumber)).toInt()
        return Pair(width, height)
    }

    fun saveImage(fileIOProcessor: FileIOProcessor,
                  imageFilePrefix: String,
                  pageIndex: Int,
                  imageFormat: Bitmap.CompressFormat,
                  outputDir: File,
                  bitmap: Bitmap,
                  imageQuality: Int): File {

        // Names are one-based, so page index 0 is saved as number 1.
        val imageFile = outputDir.resolve(buildImageFileName(imageFilePrefix, pageIndex + 1, imageFormat))
        fileIOProcessor.writeImage(
                bitmap,
                imageFormat,
                imageQuality,
                imageFile
        )

        return imageFile
    }

    fun buildImageFileName(prefix: String, pageNumber: Int, format: Bitmap.CompressFormat): String {
        // E.g. prefix "scan", page 1 and JPEG yield "scan_1.jpeg".
        return "${prefix}_$pageNumber.${format.name.lowercase(Locale.getDefault())}"
    }
}

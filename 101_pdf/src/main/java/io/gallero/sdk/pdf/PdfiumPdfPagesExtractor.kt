/*
 * Imports the pages of a PDF into page storage instead of image files, reusing the inherited
 * calculatePageSize. pagesFromPdf renders each page into an ARGB_8888 bitmap and passes it to
 * pageFileStorage.add, collecting the returned IDs in page order. Cancellation is checked before
 * each page. Once the document and descriptor are closed, any stored pages are removed and
 * OperationCancelledException is thrown.
 */
package io.gallero.sdk.pdf

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException

class PdfiumPdfPagesExtractor(val pageFileStorage: PageFileStorage, fileIOProcessor: FileIOProcessor, context: Context) : PdfiumPdfImagesExtractor(fileIOProcessor, context), PdfPagesExtractor {

    @Throws(IOException::class, OperationCancelledException::class)
    override fun pagesFromPdf(
            pdfFile: File,
            scaling: Float,
            bitmapConfig: Bitmap.Config,
            cancelCallback: LongOperationCancelCallback?,
            progressCallback: ProgressCallback?
    ): List<String> {

        val pageUuids = ArrayList<String>()

        try {
            val descriptor: ParcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            val pdfiumSdk = PdfiumSdk()
            // Set only after newDocument succeeds, so the finally block closes the document only
            // when it was loaded but always closes the descriptor.
            var documentOpened = false
            try {
            pdfiumSdk.newDocument(descriptor)
            documentOpened = true
            val pageCount = pdfiumSdk.pageCount
            for(pageIndex in 0 until pageCount){
                //operation cancelled from outside, break the loop
                if (cancelCallback?.isCanceled == true) {
                    break
                }

                pdfiumSdk.openPage(pageIndex)

                val (width, height) = calculatePageSize(scaling, pdfiumSdk, pageIndex)

                //create Bitmap to render page onto
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                pdfiumSdk.renderPageBitmap(bitmap, pageIndex, 0, 0, width, height, true)

                // The returned ID is what the cancel path later passes to remove.
                val uuid = pageFileStorage.add(bitmap, PageImageSource.IMPORT)
                pageUuids.add(uuid)

                bitmap.recycle()

                // Sends the zero-based index of the finished page together with the total page
                // count.
                progressCallback?.onPageProcessed(pageIndex, pageCount)

            }

            } finally {
                if (documentOpened) {
                    pdfiumSdk.closeDocument()
                }
                descriptor.close()
            }
        } catch (exception: IOException) {
            throw PdfImportException(
                    exception.message ?: "Error while converting pdf to pages"
            )
        }

        // Runs after the finally block, so pages stored before the cancel are removed only once
        // the document is closed.
        if (cancelCallback?.isCanceled == true) {
            pageUuids.forEach { pageFileStorage.remove(it) }
            pageUuids.clear()

            throw OperationCancelledException()
        }

        return pageUuids
    }
}

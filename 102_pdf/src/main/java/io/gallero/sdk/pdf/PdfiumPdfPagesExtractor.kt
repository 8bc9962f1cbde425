/*
 * Imports every page of a PDF into page storage rather than into loose image files, and returns
 * the storage ids in page order. It reuses the page sizing of PdfiumPdfImagesExtractor and follows
 * the same per-page render loop. The file descriptor is closed by use and the document by finally.
 * On cancellation every stored page is removed before OperationCancelledException is thrown.
 */
package io.gallero.sdk.pdf

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor

import io.gallero.page.PageImageSource
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException

/**
 * Inherits calculatePageSize and the image export from PdfiumPdfImagesExtractor, and adds
 * storage-backed page import.
 */
class PdfiumPdfPagesExtractor(val pageFileStorage: PageFileStorage, fileIOProcessor: FileIOProcessor, context: Context) : PdfiumPdfImagesExtractor(fileIOProcessor, context), PdfPagesExtractor {

    override fun pagesFromPdf(
        pdfFile: File,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?
    ): List<String> {
        val result = arrayListOf<String>()
        try {
            val parcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            // use closes the descriptor when the block ends, whether it returns normally or
            // throws.
            parcelFileDescriptor.use {
            val sdk = PdfiumSdk()
            sdk.newDocument(parcelFileDescriptor)
            try {
            var pageNumber = 0
            val pageCount = sdk.pageCount
            // Cancellation is only seen between pages, never while a page is being rendered.
            while (pageNumber < pageCount && cancelCallback?.isCanceled() != true) {
                sdk.openPage(pageNumber)

                val pageSize: Pair<Int, Int> = calculatePageSize(scaling, sdk, pageNumber)

                val bitmap = Bitmap.createBitmap(pageSize.first, pageSize.second, Bitmap.Config.ARGB_8888)
                sdk.renderPageBitmap(bitmap, pageNumber, 0, 0, pageSize.first, pageSize.second, true)
                // The returned id is kept so the page can be removed again if the import is
                // cancelled.
                result.add(pageFileStorage.add(bitmap, PageImageSource.IMPORTED))

                bitmap.recycle()

                progressCallback?.onPageProcessed(pageNumber, pageCount)

                pageNumber++
            }
            } finally {
                // Runs before use closes the descriptor, so the document is closed while its file
                // is still open.
                sdk.closeDocument()
            }
            }
        } catch (e: IOException) {
            // IOException is converted into PdfImportException, with a default message when the
            // cause has none.
            throw PdfImportException(e.message ?: "Error while converting pdf to pages")
        }
        // A cancelled import leaves nothing behind: each page stored so far is removed before the
        // exception is thrown.
        return if (cancelCallback?.isCanceled() == true) {
            // Cancelled: remove the pages already stored
            for (i in result) {
                pageFileStorage.remove(i)
            }
            result.clear()
            throw OperationCancelledException()
        } else {
            result
        }
    }
}

/*
 * Renders each page of a PDF into a bitmap, stores it as an imported page and returns the stored
 * page ids in page order. pagesFromPdf does the work. Nested try/finally blocks close the page,
 * renderer and descriptor in reverse order of opening. extract runs the same call inside
 * executeWithResultHandling to give a Result instead of a thrown exception.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import io.gallero.common.Result
import io.gallero.page.PageImageSource
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException

internal class DefaultPdfPagesExtractor(
        val pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor
) : DefaultPdfImagesExtractor(), PdfPagesExtractor {

    override fun pagesFromPdf(
            pdfFile: File,
            scaling: Float,
            bitmapConfig: Bitmap.Config,
            cancelCallback: LongOperationCancelCallback?,
            progressCallback: ProgressCallback?
    ): List<String> {
        val result: MutableList<String> = mutableListOf()
        try {
            // An IOException from opening the file or building the renderer is caught below and
            // rethrown as PdfImportException.
            val descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            try {
                val renderer = PdfRenderer(descriptor)
                try {
                    val pageCount = renderer.pageCount

                    for (index in 0 until pageCount) {
                        // Cancellation is checked only before a page is opened, so a page already
                        // being rendered is still stored and later removed by the cleanup after
                        // the loop.
                        if (cancelCallback?.isCanceled == true) {
                            break
                        }

                        val page = renderer.openPage(index)
                        try {
                            // The size pair is passed to renderBitmap as width then height.
                            val pageSize = calculatePageSize(scaling, page)
                            val bitmap = renderBitmap(pageSize.first, pageSize.second, bitmapConfig, page)
                            val pageId = pageFileStorage.add(bitmap, PageImageSource.IMPORTED)
                            result.add(pageId)
                            bitmap.recycle()
                        } finally {
                            page.close()
                        }
                        // Progress uses the zero-based index and the total, so a three-page PDF
                        // reports 0/3, 1/3 and 2/3.
                        progressCallback?.onPageProcessed(index, renderer.pageCount)
                    }
                } finally {
                    renderer.close()
                }
            } finally {
                descriptor.close()
            }
        } catch (exception: IOException) {
            // Only IOException is converted, and a null message falls back to the fixed text.
            throw PdfImportException(exception.message ?: "Error while converting pdf to pages")
        }

        // drop the pages stored so far when the operation was cancelled
        cancelCallback?.let {
            // The flag is read again after all resources are closed, so a cancel arriving after
            // the last page still discards everything. For example, if a cancel arrives during the
            // second of five pages, the loop stops before the third page, and the ids of the first
            // two are removed before the exception is thrown.
            if (it.isCanceled) {
                result.forEach { pageId -> pageFileStorage.remove(pageId) }
                result.clear()
                throw OperationCancelledException()
            }
        }

        return result
    }

    /** Stores the pages as rendered: this extractor applies no [processingCallback]. */
    override fun extract(
            pdfFile: File,
            scaling: Float,
            bitmapConfig: Bitmap.Config,
            cancelCallback: LongOperationCancelCallback?,
            progressCallback: ProgressCallback?,
            processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): Result<List<String>> = executeWithResultHandling {
        // Exceptions from pagesFromPdf, including the cancellation exception, reach
        // executeWithResultHandling, which yields the Result.
        pagesFromPdf(pdfFile, scaling, bitmapConfig, cancelCallback, progressCallback)
    }
}

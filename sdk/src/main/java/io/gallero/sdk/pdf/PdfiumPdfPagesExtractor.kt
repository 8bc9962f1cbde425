package io.gallero.sdk.pdf

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import io.gallero.common.Result
import io.gallero.page.PageImageSource
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File

/**
 * Extracts pages from a PDF document directly into page storage.
 * This implementation extends PdfiumPdfImagesExtractor to reuse PDF processing logic
 * while adding page storage functionality.
 *
 * @property pageFileStorage Page file storage the extracted pages are added to
 * @property context The context
 */
class PdfiumPdfPagesExtractor(
    val pageFileStorage: PageFileStorage,
    context: Context
) : PdfiumPdfImagesExtractor(context), PdfPagesExtractor {

    /**
     * Extract pages from PDF as a list of page IDs
     * @param pdfFile the PDF file
     * @param scaling scaling factor for rendering
     * @param bitmapConfig bitmap configuration
     * @param cancelCallback optional callback for cancellation
     * @return List of page IDs that were created
     */
    override fun extract(
        pdfFile: File,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): Result<List<String>> = executeWithResultHandling {
        extractPagesToStorage(pdfFile, scaling, bitmapConfig, cancelCallback, progressCallback, processingCallback)
    }

    override fun pagesFromPdf(
        pdfFile: File,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?
    ): List<String> = extract(pdfFile, scaling, bitmapConfig, cancelCallback, progressCallback, null).getOrThrow()

    /**
     * Renders the PDF pages and adds them to page storage.
     */
    private fun extractPagesToStorage(
        pdfFile: File,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): List<String> {
        val createdPageIds = mutableListOf<String>()
        
        // Setup PDF reading
        val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        // Unlike the image extractor, opening is not wrapped, so an IOException here propagates
        // as-is instead of as PdfImportException.
        val pdfiumSdk = try {
            PdfiumSdk().apply { newDocument(fileDescriptor) }
        } catch (e: Exception) {
            fileDescriptor.close()
            throw e
        }
        
        try {
            val totalPages = pdfiumSdk.pageCount

            for (i in 0 until totalPages) {
                // The loop breaks instead of throwing, so the finally closes the document and the
                // cancellation cleanup below still runs.
                if (cancelCallback?.isCanceled() == true) break

                pdfiumSdk.openPage(i)
                val (width, height) = calculatePageSize(scaling, pdfiumSdk, i)

                // Render bitmap
                val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
                pdfiumSdk.renderPageBitmap(bitmap, i, 0, 0, width, height, true)

                // The rendered bitmap is recycled inside this call. A null result skips the page,
                // so it gets no page ID.
                val processedImageRef = processImageFromBitmap(bitmap, processingCallback)
                
                // Convert ImageRef back to bitmap for page storage
                if (processedImageRef != null) {
                    // Page storage takes a Bitmap, so the processed image is converted back. The
                    // copy and the ImageRef are released only after add returns or fails.
                    try {
                        val processedBitmap = processedImageRef.toBitmap().getOrThrow()
                        try {
                            val pageId = pageFileStorage.add(processedBitmap, PageImageSource.IMPORTED)

                            createdPageIds.add(pageId)
                        } finally {
                            processedBitmap.recycle()
                        }
                    } finally {
                        processedImageRef.close()
                    }
                }

                progressCallback?.onPageProcessed(i, totalPages)
            }
        } finally {
            pdfiumSdk.closeDocument()
        }

        // Remove already created pages on cancellation
        cancelCallback?.let {
            if (it.isCanceled()) {
                // Every page added during this call is removed, so a cancelled run leaves nothing
                // in storage and returns no IDs.
                createdPageIds.forEach { pageId ->
                    pageFileStorage.remove(pageId)
                }
                createdPageIds.clear()
                throw OperationCancelledException()
            }
        }

        return createdPageIds
    }
}

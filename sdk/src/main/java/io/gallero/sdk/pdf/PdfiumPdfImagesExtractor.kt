/*
 * Renders each page of a PDF file to a bitmap through PdfiumSdk and delivers the pages in one of
 * three ways: as image files in a directory, as a list of ImageRef objects, or one at a time to a
 * caller's callback. Each public extract overload hands its private worker to
 * executeWithResultHandling, which produces the Result. The workers share one sequence: open the
 * document, open each page, size and render a bitmap, wrap it in an ImageRef, then close the
 * document in a finally block. On cancellation or failure, output made so far is deleted or closed
 * before an exception is thrown.
 */
package io.gallero.sdk.pdf

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import io.gallero.common.Result
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

/**
 * PDFium implementation for extracting images from PDF files.
 * Uses PDFium SDK for PDF rendering.
 *
 * @property context The context
 */
open class PdfiumPdfImagesExtractor(
    val context: Context
) : PdfImagesExtractor {
    
    /**
     * Writes one file per page into outputDir and returns file URIs in page order; pages for which
     * the processing callback returns null produce no file.
     */
    override fun extract(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): Result<List<Uri>> = executeWithResultHandling {
        extractToFiles(pdfFile, outputDir, prefix, compression, quality, scaling, bitmapConfig, cancelCallback, progressCallback, processingCallback)
    }
    
    override fun extract(
        pdfFile: File,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): Result<List<ImageRef>> = executeWithResultHandling {
        extractToImageRefs(pdfFile, cancelCallback, progressCallback, processingCallback)
    }
    
    override fun extract(
        pdfFile: File,
        processingCallback: PdfImagesExtractor.PdfImageExtractingCallback
    ): Result<Unit> = executeWithResultHandling {
        extractWithProcessingBlock(pdfFile, processingCallback)
    }

    /**
     * Extracts PDF pages to file system.
     */
    private fun extractToFiles(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): List<Uri> {
        val resultUris = mutableListOf<Uri>()
        val pdfiumSdk: PdfiumSdk
        
        // Opening is kept apart from the page loop so an IOException here, including a missing
        // file from ParcelFileDescriptor.open, becomes a PdfImportException before any document
        // needs closing.
        try {
            pdfiumSdk = openDocument(pdfFile)
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: ERROR_WHILE_CONVERTING_PDF_TO_IMAGES)
        }
        
        try {
            // The inner finally closes the document on every path; the outer catch also turns
            // IOExceptions from rendering or closeDocument into PdfImportException, while other
            // exceptions propagate unchanged.
            try {
                val totalPages = pdfiumSdk.pageCount
                
                for (i in 0 until totalPages) {
                    // Cancellation is checked before each page; the loop only breaks here, and the
                    // saved files are removed after the document has been closed.
                    if (cancelCallback?.isCanceled() == true) break
                    
                    pdfiumSdk.openPage(i)
                    val (width, height) = calculatePageSize(scaling, pdfiumSdk, i)
                    val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
                    pdfiumSdk.renderPageBitmap(bitmap, i, 0, 0, width, height, true)
                    
                    val imageRef = processImageFromBitmap(bitmap, processingCallback)
                    
                    // If saving a page throws, files already written for earlier pages are deleted
                    // before rethrowing; the finally closes this page's ImageRef whether or not
                    // the save succeeded.
                    val uri = try {
                        saveImageRefToFile(imageRef, outputDir, prefix, i + 1, compression, quality)
                    } catch (e: Exception) {
                        cleanupFilesOnCancellation(resultUris)
                        throw e
                    } finally {
                        imageRef?.close()
                    }
                    // A null result means the callback dropped the page, so no URI is added, but
                    // progress is still reported for it.
                    uri?.let { resultUris.add(Uri.fromFile(it)) }
                    
                    progressCallback?.onPageProcessed(i, totalPages)
                }
            } finally {
                pdfiumSdk.closeDocument()
            }
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: ERROR_WHILE_CONVERTING_PDF_TO_IMAGES)
        }
        
        // Checked again after the loop, so a cancel that arrives during the last page still
        // deletes every written file and throws OperationCancelledException instead of returning a
        // partial list.
        cancelCallback?.let {
            if (it.isCanceled()) {
                cleanupFilesOnCancellation(resultUris)
                throw OperationCancelledException()
            }
        }
        
        return resultUris
    }

    /**
     * Extracts PDF pages as ImageRef objects with default settings.
     */
    private fun extractToImageRefs(
        pdfFile: File,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): List<ImageRef> {
        // Each ImageRef added to this list is owned by the caller on success and is closed here on
        // any failure or cancellation.
        val resultImageRefs = mutableListOf<ImageRef>()
        val pdfiumSdk: PdfiumSdk
        
        try {
            pdfiumSdk = openDocument(pdfFile)
        } catch (e: IOException) {
            cleanupImageRefs(resultImageRefs)
            throw PdfImportException(e.message ?: ERROR_WHILE_CONVERTING_PDF_TO_IMAGES)
        }
        
        try {
            try {
                val totalPages = pdfiumSdk.pageCount
                
                for (i in 0 until totalPages) {
                    if (cancelCallback?.isCanceled() == true) break
                    
                    pdfiumSdk.openPage(i)
                    // Scale and bitmap config are fixed here: a 612 x 792 point page renders to
                    // 1224 x 1584 ARGB_8888.
                    val (width, height) = calculatePageSize(2.0f, pdfiumSdk, i)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    pdfiumSdk.renderPageBitmap(bitmap, i, 0, 0, width, height, true)
                    
                    val imageRef = ImageRef.fromBitmap(bitmap)
                    bitmap.recycle()
                    
                    // When the callback returns a different ImageRef, the list keeps that one and
                    // the original is closed; when it returns the same one, it is kept and not
                    // closed.
                    val processedImageRef = processingCallback?.process(imageRef) ?: imageRef
                    resultImageRefs.add(processedImageRef)
                    
                    if (processedImageRef != imageRef) {
                        imageRef.close()
                    }
                    
                    progressCallback?.onPageProcessed(i, totalPages)
                }
            } finally {
                pdfiumSdk.closeDocument()
            }
        } catch (e: IOException) {
            cleanupImageRefs(resultImageRefs)
            throw PdfImportException(e.message ?: ERROR_WHILE_CONVERTING_PDF_TO_IMAGES)
        } catch (e: Exception) {
            cleanupImageRefs(resultImageRefs)
            throw e
        }
        
        cancelCallback?.let {
            if (it.isCanceled()) {
                cleanupImageRefs(resultImageRefs)
                throw OperationCancelledException()
            }
        }
        
        return resultImageRefs
    }

    /**
     * Extracts PDF pages with a processing block callback.
     */
    private fun extractWithProcessingBlock(
        pdfFile: File,
        processingCallback: PdfImagesExtractor.PdfImageExtractingCallback
    ) {
        val pdfiumSdk: PdfiumSdk
        
        try {
            pdfiumSdk = openDocument(pdfFile)
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while extracting images from PDF")
        }
        
        try {
            try {
                val totalPages = pdfiumSdk.pageCount
                
                // There is no cancel or progress callback here; the loop stops early only when the
                // callback returns false.
                for (i in 0 until totalPages) {
                    pdfiumSdk.openPage(i)
                    val (width, height) = calculatePageSize(2.0f, pdfiumSdk, i)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    pdfiumSdk.renderPageBitmap(bitmap, i, 0, 0, width, height, true)
                    
                    // The ImageRef is passed to the callback and is not closed in this method.
                    val imageRef = ImageRef.fromBitmap(bitmap)
                    bitmap.recycle()
                    
                    if (!processingCallback.process(imageRef)) break
                }
            } finally {
                pdfiumSdk.closeDocument()
            }
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while extracting images from PDF")
        }
    }

    /**
     * Saves an ImageRef to a file and returns the file.
     */
    /**
     * Opens [pdfFile] in a new [PdfiumSdk]; the file descriptor is closed when the document can't be opened.
     */
    private fun openDocument(pdfFile: File): PdfiumSdk {
        // The descriptor is opened before PdfiumSdk exists, so it must be closed by hand if
        // newDocument throws; on success it stays with the document until closeDocument.
        val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        return PdfiumSdk().apply {
            try {
                newDocument(fileDescriptor)
            } catch (e: Exception) {
                fileDescriptor.close()
                throw e
            }
        }
    }

    /**
     * Returns null only when imageRef is null; compression only chooses the file extension, and
     * only quality goes into SaveImageOptions.
     */
    private fun saveImageRefToFile(
        imageRef: ImageRef?,
        outputDir: File,
        prefix: String,
        pageNumber: Int,
        compression: Bitmap.CompressFormat,
        quality: Int
    ): File? {
        if (imageRef == null) return null
        
        // For example, prefix "scan", page 3 and PNG give "scan_3.png" inside outputDir.
        val file = outputDir.resolve(calculateFileName(prefix, pageNumber, compression))
        val saveOptions = SaveImageOptions().apply {
            this.quality = quality
        }
        
        // getOrThrow turns a failed save into an exception, which extractToFiles catches to delete
        // the earlier files.
        imageRef.saveImage(file.absolutePath, saveOptions).getOrThrow()
        return file
    }

    /**
     * Processes an image from a bitmap, applying the processing callback if provided.
     */
    fun processImageFromBitmap(
        bitmap: Bitmap,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): ImageRef? {
        // The bitmap is recycled in both branches, so callers must not use it after this call; the
        // callback may return null, which extractToFiles treats as a skipped page.
        if (processingCallback != null) {
            val imageRef = ImageRef.fromBitmap(bitmap)
            bitmap.recycle()

            val processedImageRef = processingCallback.process(imageRef)
            
            // Close the original if we created a new one
            if (processedImageRef != imageRef) {
                imageRef.close()
            }
            
            return processedImageRef
        } else {
            // No callback provided - create ImageRef and return without processing
            val imageRef = ImageRef.fromBitmap(bitmap)
            bitmap.recycle()
            return imageRef
        }
    }

    /**
     * Calculates the filename for a given page.
     */
    private fun calculateFileName(prefix: String, pageNumber: Int, format: Bitmap.CompressFormat): String {
        // The extension is the enum name in lower case, so JPEG gives "jpeg" and WEBP gives
        // "webp".
        val extension = format.name.lowercase()
        return "${prefix}_$pageNumber.$extension"
    }

    /**
     * Calculates the size of a PDF page based on scaling factor.
     */
    fun calculatePageSize(scaling: Float, pdfiumSdk: PdfiumSdk, pageNumber: Int): kotlin.Pair<Int, Int> {
        // Page sizes are in PDF points; toInt truncates, so 595.3 points at scaling 1.5 gives
        // 892.95, which becomes 892 pixels.
        val width = (scaling * pdfiumSdk.getPageWidthPoint(pageNumber)).toInt()
        val height = (scaling * pdfiumSdk.getPageHeightPoint(pageNumber)).toInt()
        return kotlin.Pair(width, height)
    }

    /**
     * Cleans up file system resources on cancellation or failure.
     */
    private fun cleanupFilesOnCancellation(resultUris: MutableList<Uri>) {
        // Each URI came from Uri.fromFile, so its path is the absolute file path; a failed delete
        // is only logged and does not stop cleanup of the rest.
        resultUris.forEach { uri ->
            val deleted = File(uri.path.toString()).delete()
            if (!deleted) {
                LoggerProvider.logger.w("PdfiumPdfImagesExtractor", "Failed to delete file: ${uri.path}")
            }
        }
        // The list is emptied so a later cleanup call in the same run does not try the deletes
        // again.
        resultUris.clear()
    }

    /**
     * Cleans up ImageRef resources on cancellation or failure.
     */
    private fun cleanupImageRefs(resultImageRefs: MutableList<ImageRef>) {
        // After this the list is empty, so a second call has nothing left to close.
        resultImageRefs.forEach { it.close() }
        resultImageRefs.clear()
    }

    /**
     * Used when an exception has no message; extractWithProcessingBlock uses its own literal
     * instead.
     */
    companion object {
        private const val ERROR_WHILE_CONVERTING_PDF_TO_IMAGES = "Error while converting pdf to images"
    }
}

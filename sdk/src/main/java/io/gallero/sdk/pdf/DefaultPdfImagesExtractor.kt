/*
 * Renders each page of a PDF to a bitmap with Android's PdfRenderer and returns the pages in one
 * of three forms: image files in a directory, a list of in-memory ImageRef objects, or one
 * ImageRef at a time passed to a caller callback. Each public extract overload wraps a private
 * worker in executeWithResultHandling, which turns thrown exceptions into Result values. Every
 * worker opens a read-only descriptor and renders pages in order from index 0 with
 * calculatePageSize and renderBitmap. It then turns each bitmap into an ImageRef and recycles the
 * bitmap. The file and list modes check the cancel callback before each page; after a cancel they
 * delete the written files or close the collected ImageRefs, then throw
 * OperationCancelledException.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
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
 * The class is open, so subclasses can override its public helpers and extract overloads.
 */
open class DefaultPdfImagesExtractor : PdfImagesExtractor {

    /**
     * Saves an ImageRef to file with appropriate compression settings
     */
    private fun saveImageRefToFile(
        imageRef: ImageRef,
        outputDir: File,
        prefix: String,
        pageNumber: Int,
        compression: CompressFormat,
        quality: Int
    ): File {
        // pageNumber is 1-based here because the caller passes the page index plus one. The
        // compression format reaches the save only through the file extension, since the options
        // set below carry only quality.
        val outputFile = outputDir.resolve(calculateFileName(prefix, pageNumber, compression))
        val compressionOptions = SaveImageOptions().apply { 
            this.quality = quality 
        }
        
        val saveResult = imageRef.saveImage(outputFile.absolutePath, compressionOptions)
        // The file is returned only after getOrThrow on the save result has returned.
        saveResult.getOrThrow()
        
        return outputFile
    }

    /**
     * Cleans up files on cancellation
     */
    private fun cleanupFilesOnCancellation(resultUris: MutableList<Uri>) {
        // Each Uri was made with Uri.fromFile, so its path maps back to the written file. A failed
        // delete is only logged, so the OperationCancelledException that follows is still thrown.
        resultUris.forEach { uri ->
            val deleted = File(uri.path.toString()).delete()
            if (!deleted) {
                LoggerProvider.getLogger().w("DefaultPdfImagesExtractor", "Failed to delete file: ${uri.path}")
            }
        }
        resultUris.clear()
    }

    /**
     * Cleans up ImageRef instances on cancellation or error
     */
    private fun cleanupImageRefs(resultImageRefs: MutableList<ImageRef>) {
        // The refs are closed here and the list is cleared, so a caller never receives a closed
        // ImageRef.
        resultImageRefs.forEach { imageRef ->
            imageRef.close()
        }
        resultImageRefs.clear()
    }

    private fun extractToFiles(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): List<Uri> {
        val resultUris = mutableListOf<Uri>()
        try {
            // The descriptor is closed here only when the renderer can't open the PDF. Closing the
            // renderer also closes the descriptor it was given.
            val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            runCatching { PdfRenderer(fileDescriptor) }.onFailure { fileDescriptor.close() }.getOrThrow().use { renderer ->
                val pageCount = renderer.pageCount
                // A PDF with zero pages skips the loop and yields an empty list.
                for (pageNumber in 0 until pageCount) {
                    // Check for cancellation
                    if (cancelCallback?.isCanceled == true) break

                    // PdfRenderer allows only one open page at a time. The page is closed right
                    // after rendering, or when rendering fails, so the next openPage call and the
                    // renderer's close succeed.
                    val bitmap = renderer.openPage(pageNumber).use { page ->
                        val (pageWidth, pageHeight) = calculatePageSize(scaling, page)
                        // The bitmap leaves the use block after rendering, and the page is closed
                        // before the bitmap is processed.
                        renderBitmap(pageWidth, pageHeight, bitmapConfig, page)
                    }

                    // Process and save to file
                    processImageFromBitmap(bitmap, processingCallback).use { imageRef ->
                        val outputFile = saveImageRefToFile(imageRef, outputDir, prefix, pageNumber + 1, compression, quality)
                        // URIs are added in page order. The ImageRef is closed by use once the
                        // file is written, and also when the save throws.
                        resultUris.add(Uri.fromFile(outputFile))
                    }
                    
                    // Reports the 0-based index of the finished page with the total count. For
                    // example, the last page of a 5-page file reports (4, 5).
                    progressCallback?.onPageProcessed(pageNumber, renderer.pageCount)
                }
            }
        } catch (e: IOException) {
            // The IOException is rethrown as PdfImportException with the same message, or with a
            // fixed text when the message is null.
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        }
        // A cancel ends the loop with break, so the renderer closes normally first. Only then are
        // the files written so far deleted and the cancel raised.
        cancelCallback?.let {
            if (it.isCanceled) {
                cleanupFilesOnCancellation(resultUris)
                throw OperationCancelledException()
            }
        }
        
        return resultUris
    }

    private fun extractToImageRefs(
        pdfFile: File,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): List<ImageRef> {
        val resultImageRefs = mutableListOf<ImageRef>()
        try {
            val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            // A PDF the renderer can't open leaves the descriptor to be closed here.
            runCatching { PdfRenderer(fileDescriptor) }.onFailure { fileDescriptor.close() }.getOrThrow().use { renderer ->
                val pageCount = renderer.pageCount
                for (pageNumber in 0 until pageCount) {
                    // Check for cancellation
                    if (cancelCallback?.isCanceled == true) break

                    // The page is closed even when rendering fails, so the renderer can close.
                    val bitmap = renderer.openPage(pageNumber).use { page ->
                        val (pageWidth, pageHeight) = calculatePageSize(PdfImagesExtractor.DEFAULT_SCALING, page)
                        // This mode always uses DEFAULT_SCALING (2.0) and ARGB_8888, whatever the
                        // file-mode settings are.
                        renderBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888, page)
                    }

                    // Process and create ImageRef
                    val imageRef = ImageRef.fromBitmap(bitmap)
                    // The bitmap is recycled right after the ImageRef is built, so it must not be
                    // used again.
                    bitmap.recycle()
                    
                    // A null return from the callback keeps the unprocessed ImageRef.
                    val finalImageRef = if (processingCallback != null) {
                        processingCallback.process(imageRef) ?: imageRef
                    } else {
                        imageRef
                    }
                    
                    resultImageRefs.add(finalImageRef)
                    
                    // Clean up the original if we got a processed version
                    if (finalImageRef != imageRef) {
                        // The original is closed only when the callback returned a different
                        // instance. If the callback returns the same object, that object is the
                        // one kept.
                        imageRef.close()
                    }
                    
                    // Progress reports the 0-based page index together with the total.
                    progressCallback?.onPageProcessed(pageNumber, renderer.pageCount)
                }
            }
        } catch (e: IOException) {
            // Refs collected before the failure are closed so the partial list is not left open.
            cleanupImageRefs(resultImageRefs)
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        } catch (e: Exception) {
            // The same cleanup runs for non-IO exceptions, and the exception is rethrown unchanged
            // for executeWithResultHandling to map.
            cleanupImageRefs(resultImageRefs)
            throw e
        }
        cancelCallback?.let {
            if (it.isCanceled) {
                // Like the file mode, cancellation is raised only after the loop has left and the
                // renderer has closed.
                cleanupImageRefs(resultImageRefs)
                throw OperationCancelledException()
            }
        }
        
        return resultImageRefs
    }

    
    private fun extractWithProcessingBlock(
        pdfFile: File,
        processingCallback: PdfImagesExtractor.PdfImageExtractingCallback
    ) {
        try {
            val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            // A PDF the renderer can't open leaves the descriptor to be closed here.
            runCatching { PdfRenderer(fileDescriptor) }.onFailure { fileDescriptor.close() }.getOrThrow().use { renderer ->
                val pageCount = renderer.pageCount
                // This mode has no cancel or progress callback; only the callback's return value
                // can stop it.
                for (pageNumber in 0 until pageCount) {
                    // The page is closed even when rendering fails, so the renderer can close.
                    val bitmap = renderer.openPage(pageNumber).use { page ->
                        val (pageWidth, pageHeight) = calculatePageSize(PdfImagesExtractor.DEFAULT_SCALING, page)
                        renderBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888, page)
                    }

                    // Create ImageRef and pass to processing callback
                    val imageRef = ImageRef.fromBitmap(bitmap)
                    // The ImageRef is handed to the callback as is, and this method never closes
                    // it.
                    bitmap.recycle()
                    // A false return stops rendering the remaining pages. The result is still
                    // Success, because no exception is thrown.
                    if (!processingCallback.process(imageRef)) {
                        break
                    }
                }
            }
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while extracting images from PDF")
        }
    }


    override fun extract(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): Result<List<Uri>> {
        // executeWithResultHandling maps exceptions as follows: IOException to IoError,
        // OperationCancelledException to OperationCanceledError, SecurityException to
        // InvalidArgumentError, OutOfMemoryError to OutOfMemoryError, and any other Exception to
        // UnknownError.
        return executeWithResultHandling {
            extractToFiles(
                pdfFile, outputDir, prefix, compression, quality, scaling, 
                bitmapConfig, cancelCallback, progressCallback, processingCallback
            )
        }
    }

    override fun extract(
        pdfFile: File,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): Result<List<ImageRef>> {
        return executeWithResultHandling {
            extractToImageRefs(pdfFile, cancelCallback, progressCallback, processingCallback)
        }
    }

    override fun extract(
        pdfFile: File,
        processingCallback: PdfImagesExtractor.PdfImageExtractingCallback
    ): Result<Unit> {
        return executeWithResultHandling {
            extractWithProcessingBlock(pdfFile, processingCallback)
        }
    }

    /**
     * Both branches recycle the input bitmap after wrapping it, so the caller must not touch the
     * bitmap afterwards.
     */
    fun processImageFromBitmap(
        bitmap: Bitmap,
        processingCallback: PdfImagesExtractor.PdfImageProcessingCallback?
    ): ImageRef {
        return if (processingCallback != null) {
            val imageRef = ImageRef.fromBitmap(bitmap)
            bitmap.recycle()
            val processedImageRef = processingCallback.process(imageRef) ?: imageRef
            // The unprocessed ref is closed only when the callback returned a different instance;
            // a null return keeps the original.
            if (processedImageRef != imageRef) {
                imageRef.close()
            }
            processedImageRef
        } else {
            val imageRef = ImageRef.fromBitmap(bitmap)
            bitmap.recycle()
            imageRef
        }
    }


    fun renderBitmap(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config,
        page: PdfRenderer.Page
    ): Bitmap {
        // The width and height come from calculatePageSize, so they already include scaling.
        val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
        // The bitmap is filled white first, so areas the page leaves unpainted come out white
        // rather than transparent.
        bitmap.eraseColor(Color.WHITE)
        // With a null clip and a null transform, the page content is scaled to fill the whole
        // bitmap.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        return bitmap
    }

    fun calculatePageSize(
        scaling: Float,
        page: PdfRenderer.Page
    ): Pair<Int, Int> {
        // apply scaling
        val pageWidth = (scaling * page.width).toInt()
        // toInt truncates. With scaling 1.5, a page 595 points wide gives 892.5, which becomes
        // 892. The default 2.0 turns 612 into 1224.
        val pageHeight = (scaling * page.height).toInt()
        return Pair(pageWidth, pageHeight)
    }


    /**
     * The format name is lowercased, so prefix "scan", page 3 and JPEG give "scan_3.jpeg".
     */
    fun calculateFileName(
        prefix: String,
        pageNumber: Int,
        format: CompressFormat
    ) = "${prefix}_$pageNumber.${format.name.lowercase()}"

}

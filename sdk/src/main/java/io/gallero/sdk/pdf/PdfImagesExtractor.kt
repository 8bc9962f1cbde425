package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.net.Uri

import io.gallero.common.Result
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException

interface PdfImagesExtractor {

	/**
	 * If process returns a different ImageRef, the extractor closes the one it passed in.
	 * Returning null keeps the passed-in image.
	 */
	interface PdfImageProcessingCallback {
        /**
         * Callback applied to each image extracted from the PDF document
         * @param extractedImage instance of [ImageRef] extracted from the PDF document
         * @return [ImageRef] to continue processing, null to return to the initial image ref
         */
		fun process(extractedImage: ImageRef): ImageRef?
	}
    
    /**
     * Called synchronously once per page, in page order. Returning false skips all remaining
     * pages, and the result is still Success.
     */
    fun interface PdfImageExtractingCallback {
        /**
         * Callback used for processing images without saving them to files.
         * The processing of images won't continue until the prior invocation of this handler has returned.
         * 
         * @param extractedImage instance of [ImageRef] extracted from the PDF document
         * @return *true* to proceed processing, *false* to interrupt
         */
        fun process(extractedImage: ImageRef): Boolean
    }

    enum class Type {
        ANDROID_PDF_WRITER,
        PDFIUM
    }

    /**
     * Extracts images from a PDF file and saves them to the specified output directory
     * @param pdfFile PDF file from which to extract images
     * @param outputDir directory to which extracted images would be saved
     * @param prefix base name for extracted files
     * @param compression [CompressFormat] of extracted files
     * @param quality compression quality, default is [DEFAULT_COMPRESSION_QUALITY]
     * @param scaling scaling of the original image, where *1.0* means no scaling and the original image
     * would be processed. For example *3.0* stands for making the original image with scaling *3.0*
     * and processing it. Default is [DEFAULT_SCALING]
     * @param bitmapConfig default is [Bitmap.Config.ARGB_8888]
     * @param cancelCallback optional callback for long-running operation cancellation
     * @param progressCallback optional callback to track progressbar processing
     * @param processingCallback allows to apply custom processing on the fully-loaded [ImageRef]
     * @return [Result] containing list of [Uri] instances that point to the resulting image files
     */
    fun extract(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: CompressFormat = CompressFormat.JPEG,
        quality: Int = DEFAULT_COMPRESSION_QUALITY,
        scaling: Float = DEFAULT_SCALING,
        bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null,
        processingCallback: PdfImageProcessingCallback? = null
    ): Result<List<Uri>>

    /**
     * Extracts images from a PDF file and returns them as ImageRef objects
     * @param pdfFile PDF file from which to extract images
     * @param cancelCallback optional callback for long-running operation cancellation
     * @param progressCallback optional callback to track progressbar processing
     * @param processingCallback allows to apply custom processing on the fully-loaded [ImageRef]
     * @return [Result] containing list of [ImageRef] instances that point to the loaded in memory images
     */
    fun extract(
        pdfFile: File,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null,
        processingCallback: PdfImageProcessingCallback? = null
    ): Result<List<ImageRef>>

    /**
     * Extracts images from a PDF file without saving them to files
     * @param pdfFile PDF file from which to extract images
     * @param processingCallback callback that processes [ImageRef] without saving to file.
     * The processing of images won't continue until the prior invocation of this handler has returned.
     * @return [Result] containing `Unit` on success or error information on failure
     */
    fun extract(
        pdfFile: File,
        processingCallback: PdfImageExtractingCallback
    ): Result<Unit>

    companion object {
        // Multiplies the PDF point size, so 2.0 renders at 144 dpi.
        const val DEFAULT_SCALING: Float = 2.0f
        // Private, but still usable as the default quality of the file-based extract.
        private const val DEFAULT_COMPRESSION_QUALITY: Int = 90
    }

    /**
     * Utility helper function to handle Result pattern with exception handling
     */
    fun <T> executeWithResultHandling(operation: () -> T): Result<T> {
        // Catch order matters. IOException and OperationCancelledException must come before the
        // general Exception catch. OutOfMemoryError is an Error, not an Exception, so it needs its
        // own catch.
        return try {
            Result.Success(operation())
        } catch (e: IOException) {
            Result.IoError(e.message ?: "Error while converting pdf to images")
        } catch (e: OperationCancelledException) {
            Result.OperationCanceledError("PDF extraction was cancelled")
        } catch (@Suppress("SwallowedException") e: SecurityException) {
            // PdfRenderer throws SecurityException for password-protected PDFs, so that case is
            // reported as an invalid argument.
            Result.InvalidArgumentError(e.message ?: "File access permission denied")
        } catch (e: OutOfMemoryError) {
            Result.OutOfMemoryError(e.message ?: "Out of memory during PDF extraction")
        } catch (e: Exception) {
            Result.UnknownError(e.message ?: "Unknown error during PDF extraction")
        }
    }
}

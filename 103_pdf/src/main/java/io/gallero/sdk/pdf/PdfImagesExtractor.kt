/*
 * Declares the contract for turning each page of a PDF file into an image file and returning the
 * URIs. It uses JPEG at quality 90, scale 2 and ARGB_8888 unless the caller passes other values.
 * Type lists the extractor kinds that settings can choose between.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException

interface PdfImagesExtractor {

    @Throws(IOException::class, OperationCancelledException::class)
    fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = DEFAULT_COMPRESSION_QUALITY,
        scaling: Float = DEFAULT_SCALING,
        bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null
    ): List<Uri>

    enum class Type {
        ANDROID_PDF_WRITER, PDFIUM
    }

    companion object {
        /**
         * These private constants serve only as the default arguments above.
         */
        private const val DEFAULT_COMPRESSION_QUALITY = 90
        private const val DEFAULT_SCALING = 2f
    }
}

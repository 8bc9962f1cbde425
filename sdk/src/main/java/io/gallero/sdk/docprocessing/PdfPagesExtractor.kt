/*
 * Declares how a PDF becomes stored page ids. pagesFromPdf reports failure by throwing, while
 * extract returns it as a Result. Both default to scale 2.0, ARGB_8888 and no cancel or progress
 * callbacks, so callers may pass only the file.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File

interface PdfPagesExtractor {

    fun pagesFromPdf(
            pdfFile: File,
            scaling: Float = 2.0f,
            bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
            cancelCallback: LongOperationCancelCallback? = null,
            progressCallback: ProgressCallback? = null
    ): List<String>

    /**
     * The same extraction with its failure as a [Result]; [processingCallback] may replace each
     * page's image before it is stored.
     */
    fun extract(
            pdfFile: File,
            scaling: Float = 2.0f,
            bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
            cancelCallback: LongOperationCancelCallback? = null,
            progressCallback: ProgressCallback? = null,
            processingCallback: PdfImagesExtractor.PdfImageProcessingCallback? = null
    ): Result<List<String>>

    /**
     * The empty companion lets extension members be declared on PdfPagesExtractor.Companion and
     * called through the interface name.
     */
    companion object
}

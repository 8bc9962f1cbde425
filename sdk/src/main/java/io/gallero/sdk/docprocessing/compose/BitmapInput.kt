/*
 * Wraps one bitmap as composer input, with size fixed at 1, so the JPEG composer accepts it.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

internal data class BitmapInput(
    val bitmap: Bitmap,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    override val size = 1
}

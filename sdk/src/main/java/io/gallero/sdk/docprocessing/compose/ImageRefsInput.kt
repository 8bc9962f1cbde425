/*
 * Wraps a list of image references as composer input; size is the list length, so the JPEG
 * composer needs exactly one.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

internal data class ImageRefsInput(
    val images: List<ImageRef>,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    override val size: Int
        get() = images.size
}

package io.gallero.sdk.docprocessing.compose

import android.net.Uri

import io.gallero.sdk.pdfgeneration.PdfConfiguration

import java.io.File

/**
 * Input resource for generating a PDF file.
 * @property uris A list of Uris pointing to the image files to be embedded into a PDF file.
 * @property inputEncrypted Indicates that the image files being referenced are encrypted (default: false).
 * @property pdfConfig An optional PdfConfiguration for specifying PDF attributes. If not provided, the default configuration will be applied.
 * @property outputFile An optional target file, specifying the destination location of the output file. If not provided, the location will be determined automatically.
 */
data class UrisInput(
    val uris: List<Uri>,
    val inputEncrypted: Boolean = false,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null,
) : PdfGeneratorInput() {
    /**
     * One per Uri, counted before any file is checked; a Uri whose file is missing still counts
     * but fails composition with an IllegalStateError.
     */
    override val size: Int
        get() = uris.size
}

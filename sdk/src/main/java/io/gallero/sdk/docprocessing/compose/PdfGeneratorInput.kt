/*
 * Sealed base for composer inputs: optional PDF configuration, optional output file, and an item
 * count.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

sealed class PdfGeneratorInput {
    abstract val pdfConfig: PdfConfiguration?
    abstract val size: Int
    abstract val outputFile: File?
}

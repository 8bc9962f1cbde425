/*
 * Wraps legacy pages as composer input; size is the page count, and the JPEG composer reads only
 * the first page.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File

internal data class PagesInput(
    val pages: List<Page>,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    override val size: Int
        get() = pages.size
}

/*
 * Carries PDF document metadata, with every field empty by default, and converts it to the native
 * PdfAttributes in the same field order.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep
import io.gallero.pdf.model.PdfAttributes

@Keep
data class SBDCreatePdfAttributes(
    val author: String = "",
    val creator: String = "",
    val title: String = "",
    val subject: String = "",
    val keywords: String = ""
) {
    fun toNativePdfAttributes() = PdfAttributes(
        author,
        creator,
        title,
        subject,
        keywords,
    )
}

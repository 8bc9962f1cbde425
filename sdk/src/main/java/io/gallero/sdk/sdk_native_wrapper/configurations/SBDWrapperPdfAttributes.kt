/*
 * Carries PDF metadata strings, each empty by default, and copies them field by field into a new
 * PdfAttributes on each toNativePdfAttributes call.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep

import io.gallero.sdk.pdfgeneration.PdfAttributes

@Keep
data class SBDWrapperPdfAttributes(
    val author: String = "",
    val creator: String = "",
    val title: String = "",
    val subject: String = "",
    val keywords: String = ""
) {
    fun toNativePdfAttributes() = PdfAttributes(
        author = this.author,
        creator = this.creator,
        title = this.title,
        subject = this.subject,
        keywords = this.keywords
    )
}

/*
 * Holds the document ID and PDF options that document-based PDF creation reads.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

@Keep
internal data class SBDPdfFromDocumentParams(
    val documentID: String = "",
    val options: SBDCreatePdfOptions = SBDCreatePdfOptions(),
)

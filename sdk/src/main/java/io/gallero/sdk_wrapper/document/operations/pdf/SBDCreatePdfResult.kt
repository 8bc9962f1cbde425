/*
 * Returns the created PDF's location as a URI string.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

@Keep
data class SBDCreatePdfResult(
    val pdfFileUri: String
)

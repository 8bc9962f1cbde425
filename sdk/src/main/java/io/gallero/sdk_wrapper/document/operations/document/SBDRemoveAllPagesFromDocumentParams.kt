/*
 * Wraps the UUID of the document whose pages are all removed.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemoveAllPagesFromDocumentParams(
    val documentUuid: String = "",
)

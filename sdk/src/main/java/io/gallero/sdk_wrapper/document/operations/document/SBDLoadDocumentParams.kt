/*
 * Wraps the UUID naming which stored document to load.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDLoadDocumentParams(
    val documentUuid: String = "",
)

/*
 * Wraps the UUID of the document whose existence is checked.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDDocumentExistParams(
    val documentUuid: String = "",
)

/*
 * Reports whether a document exists as a single boolean.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDDocumentExistsResult(
    val exists: Boolean
)

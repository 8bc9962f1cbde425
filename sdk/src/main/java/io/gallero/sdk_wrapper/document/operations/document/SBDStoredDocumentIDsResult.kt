/*
 * Result object carrying the stored document IDs, preserved by @Keep.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDStoredDocumentIDsResult(
    val documentIDs: List<String>
)

/*
 * Holds the document UUID and the UUIDs of pages to remove from it.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemovePagesParams(
    val documentUuid: String = "",
    val pageUuids: List<String> = emptyList(),
)

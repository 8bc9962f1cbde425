/*
 * Identifies the page to remove by its document and page ID, both defaulting to empty.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDRemovePageParams(
    val documentID: String = "",
    val pageID: String = ""
)

/*
 * Names a document and the index a page moves from and to.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDMovePageParams(
    val documentID: String = "",
    val fromIndex: Int,
    val toIndex: Int
)

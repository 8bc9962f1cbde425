package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

/** Moves the page at fromIndex of the stored document to toIndex. */
@Keep
data class SBDMovePageParams(
    val documentUuid: String = "",
    val fromIndex: Int = 0,
    val toIndex: Int = 0
)

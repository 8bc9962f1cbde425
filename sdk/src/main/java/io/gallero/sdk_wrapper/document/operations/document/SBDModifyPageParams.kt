package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

/** The page of the stored document to change, and how. */
@Keep
data class SBDModifyPageParams(
    val documentUuid: String = "",
    val pageUuid: String = "",
    val options: SBDModifyPageOptions = SBDModifyPageOptions()
)

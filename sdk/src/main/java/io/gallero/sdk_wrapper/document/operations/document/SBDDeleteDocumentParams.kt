/*
 * Wraps the UUID naming which document a delete removes.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep

@Keep
data class SBDDeleteDocumentParams(
    val documentUuid: String = "",
)

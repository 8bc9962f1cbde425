/*
 * Gson-parsed input naming a stored document and its TIFF options.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep

@Keep
data class SBDTiffFromDocumentParams(
        val documentID: String = "",
        val options: SBDWriteTiffOptions = SBDWriteTiffOptions()
)

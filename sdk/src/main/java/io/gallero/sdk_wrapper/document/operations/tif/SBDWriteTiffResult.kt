/*
 * Carries the URI string of the written TIFF file.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep

@Keep
data class SBDWriteTiffResult(
    val tiffFileUri: String
)

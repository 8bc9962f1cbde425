/*
 * Holds the image location and optional size and symbol limits for quality analysis.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep

@Keep
internal data class SBDWrapperDocumentQualityAnalyzerArgs(
    val imageFileUri: String = "",

    val imageSizeLimit: Int? = null,

    val minimumNumberOfSymbols: Int? = null
)

/*
 * Holds one native extractor option, continuous scanning, which is off by default.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import androidx.compose.runtime.Immutable

@Immutable
data class DocumentDataExtractorNativeConfiguration(
    val enableContinuousScanning: Boolean = false
)

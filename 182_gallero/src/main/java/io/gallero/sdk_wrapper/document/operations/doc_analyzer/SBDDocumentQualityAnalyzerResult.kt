/*
 * Wraps the SDK's document quality value so that Gson can serialize it as the success result.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import androidx.annotation.Keep
import io.gallero.sdk.process.model.DocumentQuality

@Keep
data class SBDDocumentQualityAnalyzerResult(val result: DocumentQuality)

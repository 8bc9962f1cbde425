/*
 * Pairs a recognized date, kept as raw text, with its confidence.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import androidx.annotation.Keep

@Keep
data class SBDMcDateField(private val dateString: String, private val recognitionConfidence: Double)

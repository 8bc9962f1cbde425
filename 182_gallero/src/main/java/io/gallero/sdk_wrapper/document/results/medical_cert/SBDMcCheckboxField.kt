/*
 * Pairs a checkbox's checked state with its confidence; @Keep prevents shrinking it.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import androidx.annotation.Keep

@Keep
data class SBDMcCheckboxField(private val isChecked: Boolean, private val confidence: Double)

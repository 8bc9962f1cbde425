/*
 * Lists the three verdicts a quality analysis can give and serializes each one as its constant
 * name. fromJson uses valueOf, so an unknown or differently cased name throws.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import kotlinx.serialization.json.JsonPrimitive

public enum class DocumentQualityAssessment { ACCEPTABLE, UNACCEPTABLE, UNCERTAIN;

    public fun toJson(): JsonPrimitive = JsonPrimitive(name)

    public companion object {
        public fun fromJson(json: String): DocumentQualityAssessment = DocumentQualityAssessment.valueOf(json)
    }
}

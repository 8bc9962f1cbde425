/*
 * Five quality grades, worst to best, stored in JSON as the exact constant name. fromJson throws
 * IllegalArgumentException on any other string.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import kotlinx.serialization.json.JsonPrimitive

/**
 * The estimation of the document image quality.
 */
public enum class DocumentQuality {
    VERY_POOR, POOR, REASONABLE, GOOD, EXCELLENT;

    public fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }

    public companion object {
        public fun fromJson(json: String): DocumentQuality = valueOf(json)
    }
}

/*
 * Enumerates the analyzer's compatibility modes and converts each one to and from its constant
 * name as a JSON string.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentQualityAnalyzerCompatibilityMode {
    V8;

    companion object {
        /**
         * valueOf throws IllegalArgumentException for any unknown name or a name with different
         * case.
         */
        fun fromJson(json: String): DocumentQualityAnalyzerCompatibilityMode {
            return DocumentQualityAnalyzerCompatibilityMode.valueOf(json)
        }
    }
    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
}

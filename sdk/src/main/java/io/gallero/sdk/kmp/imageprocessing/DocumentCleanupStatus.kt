/*
 * Names the outcome of a document cleanup. toJson writes the constant name, and fromJson reads it
 * back through valueOf, which throws on any other string, case-sensitively.
 */
package io.gallero.sdk.kmp.imageprocessing

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentCleanupStatus {
    OK,
    OK_BUT_REDUCED_QUALITY,
    ERROR_MASK_TOO_LARGE;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }

    companion object {
        fun fromJson(json: String): DocumentCleanupStatus {
            return valueOf(json)
        }
    }
}

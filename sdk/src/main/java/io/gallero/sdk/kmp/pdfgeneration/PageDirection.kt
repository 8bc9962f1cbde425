/*
 * Page orientation choices, serialized to JSON as their constant names and parsed back by name.
 */
package io.gallero.sdk.kmp.pdfgeneration

import kotlinx.serialization.json.JsonPrimitive

enum class PageDirection {
    PORTRAIT,
    LANDSCAPE,
    AUTO;

    companion object {
        fun fromJson(json: String): PageDirection {
            return PageDirection.valueOf(json)
        }
    }

    fun toJson(): JsonPrimitive {
        // Writes the bare name, so fromJson reads it back unchanged.
        return JsonPrimitive(name)
    }
}

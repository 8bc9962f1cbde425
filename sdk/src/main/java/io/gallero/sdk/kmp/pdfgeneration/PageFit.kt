/*
 * PDF page fit modes, serialized as their constant names and parsed back with valueOf.
 */
package io.gallero.sdk.kmp.pdfgeneration

import kotlinx.serialization.json.JsonPrimitive

enum class PageFit {
    FIT_IN,
    FILL_IN,
    STRETCH,
    NONE;

    companion object {
        fun fromJson(json: String): PageFit {
            // Throws IllegalArgumentException for any string that is not an exact constant name.
            return PageFit.valueOf(json)
        }
    }

     fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
}

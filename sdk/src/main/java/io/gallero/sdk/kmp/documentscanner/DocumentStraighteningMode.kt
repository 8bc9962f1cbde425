/*
 * Lists straightening modes, converted to and from JSON by constant name.
 */
package io.gallero.sdk.kmp.documentscanner

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentStraighteningMode {
    NONE,

    STRAIGHTEN;

    fun toJson(): JsonPrimitive = JsonPrimitive(this.name)

    companion object {
        // valueOf matches names case-sensitively and throws IllegalArgumentException for any
        // unknown string.
        fun fromJson(json: String): DocumentStraighteningMode = DocumentStraighteningMode.valueOf(json)
    }
}

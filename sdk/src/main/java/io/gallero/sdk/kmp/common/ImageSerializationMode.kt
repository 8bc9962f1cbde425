/*
 * Image output choice, written as its constant name. fromJson's valueOf throws
 * IllegalArgumentException for unknown names.
 */
package io.gallero.sdk.kmp.common

import kotlinx.serialization.json.JsonPrimitive

enum class ImageSerializationMode {
    REFERENCE,
    BUFFER,
    ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): ImageSerializationMode = ImageSerializationMode.valueOf(json)
    }
}

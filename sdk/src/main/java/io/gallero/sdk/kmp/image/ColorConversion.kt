/*
 * Enumerates four color conversion modes that map to and from JSON by exact constant name; valueOf
 * throws on any other text.
 */
package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

enum class ColorConversion {
    GRAY,
    COLOR,
    ANY_COLOR,
    UNCHANGED;

    companion object {
        fun fromJson(json: String): ColorConversion = ColorConversion.valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)
}

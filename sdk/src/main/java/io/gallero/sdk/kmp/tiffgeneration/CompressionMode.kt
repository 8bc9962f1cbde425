/*
 * Lists TIFF compression modes, mapped to and from JSON by constant name.
 */
package io.gallero.sdk.kmp.tiffgeneration

import kotlinx.serialization.json.JsonPrimitive

enum class CompressionMode {
    NONE,
    CCITTRLE,
    CCITT_T4,
    CCITT_T6,
    LZW,
    JPEG,
    CCITTRLEW,
    PACKBITS,
    DEFLATE,
    ADOBE_DEFLATE,
    ;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // Throws IllegalArgumentException for any string that does not match a constant name
        // exactly.
        fun fromJson(json: String): CompressionMode = CompressionMode.valueOf(json)
    }
}

package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

/**
 * The desired image encoding format.
 */
enum class EncodingFormat {
    /**
     * JPEG encoding format.
     */
    JPEG,
    /**
     * PNG encoding format.
     */
    PNG;

    companion object {
        /**
         * Expects the exact constant name, as toJson writes it; anything else throws.
         */
        fun fromJson(json: String): EncodingFormat = EncodingFormat.valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)
}

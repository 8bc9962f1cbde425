package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

/**
 * The encryption mode for the image storage.
 */
enum class EncryptionMode {
    /** All images must be stored encrypted. */
    REQUIRED,
    /** Images will be stored unencrypted. */
    DISABLED,
    /** Images will be stored encrypted if possible, otherwise will be stored unencrypted. */
    AUTO;

    companion object {
        /**
         * Matches names case-sensitively, so "auto" throws IllegalArgumentException; toJson writes
         * the exact name back.
         */
        fun fromJson(json: String): EncryptionMode = EncryptionMode.valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)
}

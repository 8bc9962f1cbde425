package io.gallero.sdk.kmp.common.sdk.configuration

import kotlinx.serialization.json.JsonPrimitive

/**
 * Image format for storage of original and cropped images.
 */
public enum class StorageImageFormat {
    JPG,
    PNG;

    public companion object {
        /**
         * Case-sensitive; any string other than "JPG" or "PNG" throws IllegalArgumentException.
         */
        public fun fromJson(json: String): StorageImageFormat = valueOf(json)
    }

    public fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
}

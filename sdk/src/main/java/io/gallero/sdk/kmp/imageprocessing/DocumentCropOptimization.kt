package io.gallero.sdk.kmp.imageprocessing

import kotlinx.serialization.json.JsonPrimitive

/**
 * Decides whether the detected document quad is taken as-is or further optimised.
 */
enum class DocumentCropOptimization {
    NONE,
    OPTIMIZE_QUAD;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }

    companion object {
        /**
         * Expects the exact constant name, such as "OPTIMIZE_QUAD"; anything else makes valueOf
         * throw IllegalArgumentException.
         */
        fun fromJson(json: String): DocumentCropOptimization {
            return valueOf(json)
        }
    }
}

/*
 * Names the four corners where an image origin can sit, converted to and from JSON by constant
 * name.
 */
package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

enum class ImageOrigin {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    companion object {
        fun fromJson(json: String): ImageOrigin = ImageOrigin.valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)
}

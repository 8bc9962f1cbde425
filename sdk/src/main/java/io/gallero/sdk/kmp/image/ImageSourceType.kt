/*
 * Kinds of image origin, written to JSON as their constant names and parsed with valueOf, which
 * throws on unknown names.
 */
package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

enum class ImageSourceType {
    API,
    PLATFORM_IMAGE,
    CAMERA,
    FILE,
    BUFFER,
    OTHER;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): ImageSourceType = valueOf(json)
    }
}

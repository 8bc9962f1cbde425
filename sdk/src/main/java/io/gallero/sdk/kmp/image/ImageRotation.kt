/*
 * Four image rotations, written to JSON as their names and read back with valueOf, which throws on
 * unknown names.
 */
package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

enum class ImageRotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): ImageRotation = valueOf(json)
    }
}

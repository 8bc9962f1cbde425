/*
 * Canvas color, white or black, written to JSON as its name and read back by valueOf.
 */
package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

enum class CanvasColor {
    WHITE,
    BLACK;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): CanvasColor = CanvasColor.valueOf(json)
    }
}

/*
 * Names the direction a document is displaced, or NONE; JSON uses the constant name, and fromJson
 * throws on unknown names.
 */
package io.gallero.sdk.kmp.documentscanner

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentDisplacement {
    NONE,
    UP,
    UPPER_RIGHT,
    RIGHT,
    LOWER_RIGHT,
    DOWN,
    LOWER_LEFT,
    LEFT,
    UPPER_LEFT;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): DocumentDisplacement = valueOf(json)
    }
}

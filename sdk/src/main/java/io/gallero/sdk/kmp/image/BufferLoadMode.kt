/*
 * Chooses eager or lazy buffer loading, stored in JSON as the constant's exact name.
 */
package io.gallero.sdk.kmp.image

import kotlinx.serialization.json.JsonPrimitive

enum class BufferLoadMode {
    EAGER,
    LAZY;

    fun toJson(): JsonPrimitive = JsonPrimitive(this.name)

    companion object {
        fun fromJson(json: String): BufferLoadMode = BufferLoadMode.valueOf(json)
    }
}

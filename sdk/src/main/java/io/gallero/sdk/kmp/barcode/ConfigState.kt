/*
 * Three-way enabled state, serialized as the constant name; fromJson throws on any name not
 * listed.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class ConfigState {
    DISABLE,
    ENABLE,
    INHERIT,
    ;
    fun toJson(): JsonPrimitive = JsonPrimitive(name)
    companion object {
        fun fromJson(json: String): ConfigState = ConfigState.valueOf(json)
    }
}

/*
 * Lists the top bar modes; JSON holds the exact enum name, and fromJson throws on any other
 * string.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class TopBarMode {
    SOLID, GRADIENT, HIDDEN;

    fun toJson() = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String) = valueOf(json)
    }
}

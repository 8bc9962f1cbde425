/*
 * Bottom bar display modes, written to and read from JSON by their constant names.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class BottomBarMode {

    SOLID,
    GRADIENT,
    HIDDEN;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any unknown name.
         */
        fun fromJson(json: String): BottomBarMode {
            return valueOf(json)
        }
    }
}

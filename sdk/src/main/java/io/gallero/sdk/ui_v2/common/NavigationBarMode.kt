package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

/**
 * Defines the appearance mode of the navigation bar.
 *
 * - [DARK]: Dark navigation bar.
 * - [LIGHT]: Light navigation bar.
 * - [HIDDEN]: Navigation bar is not displayed at all.
 */
enum class NavigationBarMode {
    DARK,
    LIGHT,
    HIDDEN;

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): NavigationBarMode {
            // Only the exact, case-sensitive output of toJson parses. Any other string throws
            // IllegalArgumentException.
            return NavigationBarMode.valueOf(json)
        }
    }
}

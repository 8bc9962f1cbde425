/*
 * Lists the orientation lock modes and turns each into, or back from, its exact constant name as a
 * JSON string.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

enum class OrientationLockMode {
    NONE,
    PORTRAIT,
    LANDSCAPE;

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): OrientationLockMode {
            // valueOf throws IllegalArgumentException for any string that does not exactly match a
            // constant name, letter case included.
            return OrientationLockMode.valueOf(json)
        }
    }
}

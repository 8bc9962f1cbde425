/*
 * Two camera focus modes that are written to and read from JSON as their exact constant names.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

enum class CameraFocusMode {
    CONTINUOUS_AUTOFOCUS,
    FOCUS_LOCK;

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CameraFocusMode {
            // Throws IllegalArgumentException unless the string matches a constant name exactly,
            // case included, such as "FOCUS_LOCK".
            return CameraFocusMode.valueOf(json)
        }
    }
}

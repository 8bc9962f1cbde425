/*
 * Serializes beep types by enum name; fromJson uses valueOf, so an unknown or differently cased
 * name throws IllegalArgumentException.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

enum class SoundType {
    MODERN_BEEP,
    CLASSIC_BEEP;

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): SoundType {
            return valueOf(json)
        }
    }
}

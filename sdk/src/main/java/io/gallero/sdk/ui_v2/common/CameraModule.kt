/*
 * Lists the camera modules and maps each one to and from its constant name; fromJson throws on any
 * other string.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

enum class CameraModule {
    FRONT,
    BACK,
    BACK_WIDEST;

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): CameraModule {
            return valueOf(json)
        }

    }
}

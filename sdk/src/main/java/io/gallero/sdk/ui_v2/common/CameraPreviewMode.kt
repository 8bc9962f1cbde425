/*
 * Names two camera preview modes and converts each to and from JSON as its exact constant name.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

enum class CameraPreviewMode {
    FIT_IN,
    FILL_IN;

    companion object {
        @JvmStatic
        fun fromJson(json: String) = CameraPreviewMode.valueOf(json)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = name
}

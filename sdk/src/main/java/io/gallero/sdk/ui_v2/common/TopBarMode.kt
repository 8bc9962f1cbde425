/*
 * Lists the top bar display modes; the JSON form of a mode is its exact constant name, read back
 * through valueOf.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import kotlin.jvm.JvmStatic

enum class TopBarMode {
    SOLID,
    GRADIENT,
    HIDDEN;

    companion object {
        @JvmStatic
        fun fromJson(json: String): TopBarMode = valueOf(json)
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = name
}

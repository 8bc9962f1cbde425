package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

enum class StatusBarMode {
    /**
     * Dark colored status bar with light colored icons.
     */
    DARK,

    /**
     * Light colored status bar with dark colored icons.
     */
    LIGHT,

    /**
     * Hidden status bar.
     */
    HIDDEN;

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = this.name

    companion object {
        /**
         * Expects the exact constant name that toJson writes. Anything else throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}

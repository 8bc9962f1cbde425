/*
 * Toolbar display modes, stored in JSON as the constant's exact name and read back from that name.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class ToolbarMode {
    SOLID,
    @Deprecated("GRADIENT mode is deprecated and is only supported in portrait orientation. Use SOLID with a fully opaque background color instead.")
    GRADIENT,
    @Deprecated("HIDDEN mode is deprecated. Use SOLID with a fully opaque background color instead.")
    HIDDEN;

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any unknown name, so
         * "solid" fails while "SOLID" succeeds.
         */
        fun fromJson(json: String): ToolbarMode = ToolbarMode.valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(this.name)
}

/*
 * Status bar modes, converted to and from JSON by constant name.
 */
package io.gallero.sdk.compose.multiplatform.common

enum class StatusBarMode {
    DARK,
    LIGHT,
    HIDDEN;

    fun toJson() = this.name

    companion object {
        /**
         * Unknown or differently cased names throw IllegalArgumentException.
         */
        fun fromJson(json: String) = StatusBarMode.valueOf(json)
    }
}

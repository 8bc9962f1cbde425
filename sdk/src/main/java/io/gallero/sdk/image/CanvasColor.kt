/*
 * Two canvas colors, serialized to JSON as their exact enum names.
 */
package io.gallero.sdk.image

@Suppress("EnumEntryName")
enum class CanvasColor {
    WHITE,
    BLACK;

    fun toJson() = name

    companion object {
        /**
         * Unknown or differently cased names make valueOf throw IllegalArgumentException.
         */
        @JvmStatic
        fun fromJson(json: String): CanvasColor = valueOf(json)
    }
}

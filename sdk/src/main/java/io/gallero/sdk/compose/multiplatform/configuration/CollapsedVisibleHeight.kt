/*
 * Two collapsed visible heights round-trip through JSON by constant name; fromJson throws on
 * unknown names.
 */
package io.gallero.sdk.compose.multiplatform.configuration

enum class CollapsedVisibleHeight {
    SMALL,
    LARGE;

    fun toJson(): String = name

    companion object {
        fun fromJson(json: String): CollapsedVisibleHeight = CollapsedVisibleHeight.valueOf(json)
    }
}

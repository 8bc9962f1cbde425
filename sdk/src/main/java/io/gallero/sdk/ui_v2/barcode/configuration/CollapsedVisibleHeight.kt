/*
 * Two collapsed heights, serialized by their enum name. fromJson throws IllegalArgumentException
 * for any other string, and it is case-sensitive.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import kotlin.jvm.JvmStatic

enum class CollapsedVisibleHeight {
    SMALL,
    LARGE;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CollapsedVisibleHeight = valueOf(json)
    }
}

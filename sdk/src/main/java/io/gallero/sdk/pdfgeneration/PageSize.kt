/*
 * Page formats stored in JSON by constant name.
 */
package io.gallero.sdk.pdfgeneration

import kotlin.jvm.JvmStatic

enum class PageSize {
    LETTER,
    LEGAL,
    A3,
    A4,
    A5,
    B4,
    B5,
    EXECUTIVE,
    US4x6,
    US4x8,
    US5x7,
    COMM10,
    CUSTOM;

    fun toJson() : String {
        return this.name;
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): PageSize {
            // valueOf is case-sensitive, so "a4" throws IllegalArgumentException rather than
            // returning A4.
            return valueOf(json)
        }
    }
}

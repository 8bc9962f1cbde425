/*
 * Named paper sizes plus CUSTOM, each written to JSON as its constant name and read back by exact
 * name.
 */
package io.gallero.sdk.kmp.pdfgeneration

import kotlinx.serialization.json.JsonPrimitive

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

    companion object {
        fun fromJson(json: String): PageSize {
            // Names such as US4x6 must match case exactly, or valueOf throws.
            return PageSize.valueOf(json)
        }
    }

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
}

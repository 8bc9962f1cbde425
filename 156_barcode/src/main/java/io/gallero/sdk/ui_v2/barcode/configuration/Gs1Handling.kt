/*
 * Maps four GS1 handling modes to and from JSON strings, where each string is the constant's own
 * name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class Gs1Handling {
    NONE,
    PARSE,
    VALIDATE,
    DECODE;

    fun toJson(): String {
        return when (this) {
            NONE -> "NONE"
            PARSE -> "PARSE"
            VALIDATE -> "VALIDATE"
            DECODE -> "DECODE"
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "parse" throws IllegalArgumentException instead
         * of falling back to NONE.
         */
        fun fromJson(value: String): Gs1Handling {
            return when (value) {
                "NONE" -> NONE
                "PARSE" -> PARSE
                "VALIDATE" -> VALIDATE
                "DECODE" -> DECODE
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}

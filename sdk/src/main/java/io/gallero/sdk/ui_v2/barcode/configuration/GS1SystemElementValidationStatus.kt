/*
 * Two-valued validation status that serializes as its constant name. fromJson accepts only the
 * exact strings "VALID" and "INVALID" and throws IllegalArgumentException on anything else,
 * including lowercase.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class GS1SystemElementValidationStatus {
    VALID,
    INVALID;

    fun toJson(): String {
        return when (this) {
            VALID -> "VALID"
            INVALID -> "INVALID"
        }
    }

    companion object {
        fun fromJson(value: String): GS1SystemElementValidationStatus {
            return when (value) {
                "VALID" -> VALID
                "INVALID" -> INVALID
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}

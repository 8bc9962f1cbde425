/*
 * Density setting with a string round-trip through toJson and fromJson.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class CodeDensity {
    LOW,
    HIGH;

    fun toJson(): String {
        return when (this) {
            LOW -> "LOW"
            HIGH -> "HIGH"
        }
    }

    companion object {
        /**
         * Only the exact uppercase names parse, and any other string throws
         * IllegalArgumentException.
         */
        fun fromJson(value: String): CodeDensity {
            return when (value) {
                "LOW" -> LOW
                "HIGH" -> HIGH
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}

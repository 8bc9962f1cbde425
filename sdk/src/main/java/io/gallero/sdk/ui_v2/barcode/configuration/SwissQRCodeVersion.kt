/*
 * Lists the Swiss QR code versions and maps each one to and from a string that exactly matches its
 * constant name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

public enum class SwissQRCodeVersion {
    V1_0,
    V2_0,
    V2_1,
    UNKNOWN;

    public fun toJson(): String {
        return when (this) {
            V1_0 -> "V1_0"
            V2_0 -> "V2_0"
            V2_1 -> "V2_1"
            UNKNOWN -> "UNKNOWN"
        }
    }

    public companion object {
        /**
         * Matching is exact and case-sensitive, so a string such as "v2_0" throws
         * IllegalArgumentException instead of falling back to UNKNOWN.
         */
        public fun fromJson(value: String): SwissQRCodeVersion {
            return when (value) {
                "V1_0" -> V1_0
                "V2_0" -> V2_0
                "V2_1" -> V2_1
                "UNKNOWN" -> UNKNOWN
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}

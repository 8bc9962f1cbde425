package io.gallero.sdk.ui_v2.barcode.configuration

enum class BarcodeItemInfoPosition {
    DISABLED, STACKED, BELOW, ABOVE;

    companion object {

        /**
         * Converts a JSON string to an instance of [BarcodeItemInfoPosition] enum.
         *
         * @return The corresponding [BarcodeItemInfoPosition] enum value.
         * @throws IllegalArgumentException If the JSON string has an unknown enum value.
         */
        fun fromJson(value: String): BarcodeItemInfoPosition {
            // Matching is exact and case-sensitive, so any other string, including lowercase
            // names, throws.
            return when (value) {
                "DISABLED" -> DISABLED
                "STACKED" -> STACKED
                "BELOW" -> BELOW
                "ABOVE" -> ABOVE
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }

    /**
     * Converts the current [BarcodeItemInfoPosition] enum instance to a JSON string.
     *
     * @return The corresponding JSON string representation of the enum value.
     */
    fun toJson(): String {
        // Each string equals the one fromJson accepts, so toJson and fromJson round-trip. Keep
        // both in step when adding a value.
        return when (this) {
            DISABLED -> "DISABLED"
            STACKED -> "STACKED"
            BELOW -> "BELOW"
            ABOVE -> "ABOVE"
        }
    }
}

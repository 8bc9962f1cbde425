/*
 * Lists the kinds of prescription subheading field and maps each one to and from the exact
 * constant-name string used in JSON.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MedicalPlanSubheadingPrescriptionFieldType {
    GENERAL_INFORMATION,
    PRESCRIPTION_FREE_TEXT,
    UNKNOWN;

    /**
     * Each string is spelled out in its own branch, so the JSON text stays the same if a constant
     * is renamed.
     */
    fun toJson(): String = when (this) {
        GENERAL_INFORMATION -> "GENERAL_INFORMATION"
        PRESCRIPTION_FREE_TEXT -> "PRESCRIPTION_FREE_TEXT"
        UNKNOWN -> "UNKNOWN"
    }

    companion object {
        /**
         * Matching is exact and case-sensitive; any other string, including a lowercase one,
         * throws IllegalArgumentException instead of falling back to UNKNOWN.
         */
        fun fromJson(value: String): MedicalPlanSubheadingPrescriptionFieldType = when (value) {
            "GENERAL_INFORMATION" -> GENERAL_INFORMATION
            "PRESCRIPTION_FREE_TEXT" -> PRESCRIPTION_FREE_TEXT
            "UNKNOWN" -> UNKNOWN
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}

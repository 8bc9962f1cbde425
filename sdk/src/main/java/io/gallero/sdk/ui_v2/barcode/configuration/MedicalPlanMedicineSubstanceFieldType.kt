/*
 * Maps the substance field kinds to and from JSON strings identical to the constant names.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MedicalPlanMedicineSubstanceFieldType {
    ACTIVE_SUBSTANCE,
    POTENCY,
    UNKNOWN;

    fun toJson(): String =
        when(this) {
            ACTIVE_SUBSTANCE -> "ACTIVE_SUBSTANCE"
            POTENCY -> "POTENCY"
            UNKNOWN -> "UNKNOWN"
    }

    companion object {
        /**
         * Case-sensitive exact match; any other string throws IllegalArgumentException instead of
         * returning UNKNOWN.
         */
        fun fromJson(value: String): MedicalPlanMedicineSubstanceFieldType =
            when(value) {
                "ACTIVE_SUBSTANCE" -> ACTIVE_SUBSTANCE
                "POTENCY" -> POTENCY
                "UNKNOWN" -> UNKNOWN
                else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}

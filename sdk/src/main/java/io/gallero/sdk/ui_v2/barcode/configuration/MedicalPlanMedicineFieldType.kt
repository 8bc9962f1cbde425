package io.gallero.sdk.ui_v2.barcode.configuration

/** The field type of a [MedicalPlanMedicineField]. */
enum class MedicalPlanMedicineFieldType {
    /** The field denotes the pharmaceutical number. */
    PHARMACEUTICAL_NUMBER,

    /** The field denotes the drug name. */
    DRUG_NAME,

    /** The field denotes the dosage form. */
    DOSAGE_FORM,

    /** The field denotes the dosage form in free text manner. */
    DOSAGE_FORM_FREE_TEXT,

    /** The field denotes the morning. */
    MORNING,

    /** The field denotes the midday. */
    MIDDAY,

    /** The field denotes the evening. */
    EVENING,

    /** The field denotes the night. */
    NIGHT,

    /** The field denotes the dosage in free text manner. */
    DOSAGE_FREE_TEXT,

    /** The field denotes the dosing unit. */
    DOSING_UNIT,

    /** The field denotes the dosing unit in free text manner. */
    DOSING_UNIT_FREE_TEXT,

    /** the field denotes the relevant information. */
    RELEVANT_INFO,

    /** The field denotes the reason for the treatment. */
    REASON_FOR_TREATMENT,

    /** The field denotes general notes. */
    GENERAL_NOTES,

    /** The field denotes an unknown field type. */
    UNKNOWN;

    /**
     * Each branch returns the constant's own name. The when must cover every constant, so a new
     * one needs a branch here, and a matching entry in fromJson.
     */
    fun toJson(): String {
        return when (this) {
            PHARMACEUTICAL_NUMBER -> "PHARMACEUTICAL_NUMBER"
            DRUG_NAME -> "DRUG_NAME"
            DOSAGE_FORM -> "DOSAGE_FORM"
            DOSAGE_FORM_FREE_TEXT -> "DOSAGE_FORM_FREE_TEXT"
            MORNING -> "MORNING"
            MIDDAY -> "MIDDAY"
            EVENING -> "EVENING"
            NIGHT -> "NIGHT"
            DOSAGE_FREE_TEXT -> "DOSAGE_FREE_TEXT"
            DOSING_UNIT -> "DOSING_UNIT"
            DOSING_UNIT_FREE_TEXT -> "DOSING_UNIT_FREE_TEXT"
            RELEVANT_INFO -> "RELEVANT_INFO"
            REASON_FOR_TREATMENT -> "REASON_FOR_TREATMENT"
            GENERAL_NOTES -> "GENERAL_NOTES"
            UNKNOWN -> "UNKNOWN"
        }
    }

    companion object {
        /**
         * This is the inverse of toJson. Matching is exact and case-sensitive. Any other string,
         * such as "morning", throws IllegalArgumentException instead of mapping to UNKNOWN.
         */
        fun fromJson(value: String): MedicalPlanMedicineFieldType {
            return when (value) {
                "PHARMACEUTICAL_NUMBER" -> PHARMACEUTICAL_NUMBER
                "DRUG_NAME" -> DRUG_NAME
                "DOSAGE_FORM" -> DOSAGE_FORM
                "DOSAGE_FORM_FREE_TEXT" -> DOSAGE_FORM_FREE_TEXT
                "MORNING" -> MORNING
                "MIDDAY" -> MIDDAY
                "EVENING" -> EVENING
                "NIGHT" -> NIGHT
                "DOSAGE_FREE_TEXT" -> DOSAGE_FREE_TEXT
                "DOSING_UNIT" -> DOSING_UNIT
                "DOSING_UNIT_FREE_TEXT" -> DOSING_UNIT_FREE_TEXT
                "RELEVANT_INFO" -> RELEVANT_INFO
                "REASON_FOR_TREATMENT" -> REASON_FOR_TREATMENT
                "GENERAL_NOTES" -> GENERAL_NOTES
                "UNKNOWN" -> UNKNOWN
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}

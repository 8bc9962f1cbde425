/*
 * Lists the patient field kinds and converts each to and from a JSON string identical to its
 * constant name; MedicalPlanPatientField uses toJson when it serializes itself.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MedicalPlanPatientFieldType {
    FIRST_NAME,
    LAST_NAME,
    TITLE,
    PRE_NAME,
    SUFFIX,
    PATIENT_ID,
    BIRTH_DATE,
    GENDER,
    WEIGHT,
    HEIGHT,
    CREATININE_VALUE,
    ALLERGIES_AND_INTOLERANCES,
    BREAST_FEEDING,
    PREGNANT,
    PATIENT_FREE_TEXT,
    UNKNOWN;

    /**
     * The when is exhaustive, so adding a constant without a branch here fails compilation.
     */
    fun toJson(): String =
        when(this) {
            FIRST_NAME -> "FIRST_NAME"
            LAST_NAME -> "LAST_NAME"
            TITLE -> "TITLE"
            PRE_NAME -> "PRE_NAME"
            SUFFIX -> "SUFFIX"
            PATIENT_ID -> "PATIENT_ID"
            BIRTH_DATE -> "BIRTH_DATE"
            GENDER -> "GENDER"
            WEIGHT -> "WEIGHT"
            HEIGHT -> "HEIGHT"
            CREATININE_VALUE -> "CREATININE_VALUE"
            ALLERGIES_AND_INTOLERANCES -> "ALLERGIES_AND_INTOLERANCES"
            BREAST_FEEDING -> "BREAST_FEEDING"
            PREGNANT -> "PREGNANT"
            PATIENT_FREE_TEXT -> "PATIENT_FREE_TEXT"
            UNKNOWN -> "UNKNOWN"
    }

    companion object {
        /**
         * fromJson has no such check: a new constant needs its own string branch here, or reading
         * its serialized name back throws IllegalArgumentException. Matching is exact and
         * case-sensitive, and UNKNOWN comes back only for the literal string UNKNOWN, never as a
         * fallback.
         */
        fun fromJson(value: String): MedicalPlanPatientFieldType =
            when(value) {
                "FIRST_NAME" -> FIRST_NAME
                "LAST_NAME" -> LAST_NAME
                "TITLE" -> TITLE
                "PRE_NAME" -> PRE_NAME
                "SUFFIX" -> SUFFIX
                "PATIENT_ID" -> PATIENT_ID
                "BIRTH_DATE" -> BIRTH_DATE
                "GENDER" -> GENDER
                "WEIGHT" -> WEIGHT
                "HEIGHT" -> HEIGHT
                "CREATININE_VALUE" -> CREATININE_VALUE
                "ALLERGIES_AND_INTOLERANCES" -> ALLERGIES_AND_INTOLERANCES
                "BREAST_FEEDING" -> BREAST_FEEDING
                "PREGNANT" -> PREGNANT
                "PATIENT_FREE_TEXT" -> PATIENT_FREE_TEXT
                "UNKNOWN" -> UNKNOWN
                else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}

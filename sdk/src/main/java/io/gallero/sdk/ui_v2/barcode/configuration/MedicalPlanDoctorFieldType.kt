/*
 * Enumerates the doctor field kinds of a medical plan and converts each one to and from its JSON
 * name. Any string produced by toJson reads back through fromJson as the same constant.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MedicalPlanDoctorFieldType {
    ISSUER_NAME,
    DOCTOR_NUMBER,
    PHARMACY_ID,
    HOSPITAL_ID,
    STREET,
    POSTAL_CODE,
    PLACE,
    TELEPHONE_NUMBER,
    EMAIL,
    ISSUING_DATE_AND_TIME,
    UNKNOWN;

    /**
     * This when has no else branch, so a new constant without a branch here fails to compile.
     */
    fun toJson(): String = when (this) {
        ISSUER_NAME -> "ISSUER_NAME"
        DOCTOR_NUMBER -> "DOCTOR_NUMBER"
        PHARMACY_ID -> "PHARMACY_ID"
        HOSPITAL_ID -> "HOSPITAL_ID"
        STREET -> "STREET"
        POSTAL_CODE -> "POSTAL_CODE"
        PLACE -> "PLACE"
        TELEPHONE_NUMBER -> "TELEPHONE_NUMBER"
        EMAIL -> "EMAIL"
        ISSUING_DATE_AND_TIME -> "ISSUING_DATE_AND_TIME"
        UNKNOWN -> "UNKNOWN"
    }

    companion object {
        /**
         * Matches only exact, case-sensitive names. Unrecognized strings throw
         * IllegalArgumentException instead of mapping to UNKNOWN. New constants must be added here
         * by hand, because the else branch hides the omission from the compiler.
         */
        fun fromJson(value: String): MedicalPlanDoctorFieldType = when (value) {
            "ISSUER_NAME" -> ISSUER_NAME
            "DOCTOR_NUMBER" -> DOCTOR_NUMBER
            "PHARMACY_ID" -> PHARMACY_ID
            "HOSPITAL_ID" -> HOSPITAL_ID
            "STREET" -> STREET
            "POSTAL_CODE" -> POSTAL_CODE
            "PLACE" -> PLACE
            "TELEPHONE_NUMBER" -> TELEPHONE_NUMBER
            "EMAIL" -> EMAIL
            "ISSUING_DATE_AND_TIME" -> ISSUING_DATE_AND_TIME
            "UNKNOWN" -> UNKNOWN
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}

/*
 * Enumerates the field kinds of a medical certificate document and maps each kind to and from a
 * JSON string. toJson and fromJson are inverses: each constant is written as its own name, and
 * fromJson accepts exactly those names, so a value written by toJson reads back as the same
 * constant.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Each JSON string is spelled out per constant rather than taken from the enum name, so adding a
 * constant means adding a branch to both toJson and fromJson.
 */
enum class MedicalCertificateDocumentFieldType {
    REQUIRES_CARE,
    REQUIRES_CARE_FROM,
    REQUIRES_CARE_UNTIL,
    ACCIDENT,
    INITIAL_CERTIFICATE,
    RENEWED_CERTIFICATE,
    WORK_ACCIDENT,
    ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR,
    INCAPABLE_OF_WORK_SINCE,
    INCAPABLE_OF_WORK_UNTIL,
    DIAGNOSED_ON,
    DOCUMENT_DATE,
    BIRTH_DATE,
    FIRST_NAME,
    LAST_NAME,
    DIAGNOSE,
    HEALTH_INSURANCE_NUMBER,
    INSURED_PERSON_NUMBER,
    STATUS,
    PLACE_OF_OPERATION_NUMBER,
    DOCTOR_NUMBER,
    /**
     * UNKNOWN is an ordinary constant with its own JSON string; nothing here falls back to it for
     * unrecognized input.
     */
    UNKNOWN ;

    /**
     * This when has no else branch, so adding a constant without a branch here fails to compile.
     * For example, WORK_ACCIDENT yields "WORK_ACCIDENT".
     */
    fun toJson(): String = when (this) {
        REQUIRES_CARE -> "REQUIRES_CARE"
        REQUIRES_CARE_FROM -> "REQUIRES_CARE_FROM"
        REQUIRES_CARE_UNTIL -> "REQUIRES_CARE_UNTIL"
        ACCIDENT -> "ACCIDENT"
        INITIAL_CERTIFICATE -> "INITIAL_CERTIFICATE"
        RENEWED_CERTIFICATE -> "RENEWED_CERTIFICATE"
        WORK_ACCIDENT -> "WORK_ACCIDENT"
        ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR -> "ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR"
        INCAPABLE_OF_WORK_SINCE -> "INCAPABLE_OF_WORK_SINCE"
        INCAPABLE_OF_WORK_UNTIL -> "INCAPABLE_OF_WORK_UNTIL"
        DIAGNOSED_ON -> "DIAGNOSED_ON"
        DOCUMENT_DATE -> "DOCUMENT_DATE"
        BIRTH_DATE -> "BIRTH_DATE"
        FIRST_NAME -> "FIRST_NAME"
        LAST_NAME -> "LAST_NAME"
        DIAGNOSE -> "DIAGNOSE"
        HEALTH_INSURANCE_NUMBER -> "HEALTH_INSURANCE_NUMBER"
        INSURED_PERSON_NUMBER -> "INSURED_PERSON_NUMBER"
        STATUS -> "STATUS"
        PLACE_OF_OPERATION_NUMBER -> "PLACE_OF_OPERATION_NUMBER"
        DOCTOR_NUMBER -> "DOCTOR_NUMBER"
        UNKNOWN -> "UNKNOWN"
    }

    companion object {
        /**
         * Matches only the exact, case-sensitive names that toJson emits. Any other string, such
         * as "work_accident", throws IllegalArgumentException rather than returning UNKNOWN.
         * Because of the else branch, the compiler will not flag a new constant that is missing
         * here.
         */
        fun fromJson(value: String): MedicalCertificateDocumentFieldType = when (value) {
            "REQUIRES_CARE" -> REQUIRES_CARE
            "REQUIRES_CARE_FROM" -> REQUIRES_CARE_FROM
            "REQUIRES_CARE_UNTIL" -> REQUIRES_CARE_UNTIL
            "ACCIDENT" -> ACCIDENT
            "INITIAL_CERTIFICATE" -> INITIAL_CERTIFICATE
            "RENEWED_CERTIFICATE" -> RENEWED_CERTIFICATE
            "WORK_ACCIDENT" -> WORK_ACCIDENT
            "ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR" -> ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR
            "INCAPABLE_OF_WORK_SINCE" -> INCAPABLE_OF_WORK_SINCE
            "INCAPABLE_OF_WORK_UNTIL" -> INCAPABLE_OF_WORK_UNTIL
            "DIAGNOSED_ON" -> DIAGNOSED_ON
            "DOCUMENT_DATE" -> DOCUMENT_DATE
            "BIRTH_DATE" -> BIRTH_DATE
            "FIRST_NAME" -> FIRST_NAME
            "LAST_NAME" -> LAST_NAME
            "DIAGNOSE" -> DIAGNOSE
            "HEALTH_INSURANCE_NUMBER" -> HEALTH_INSURANCE_NUMBER
            "INSURED_PERSON_NUMBER" -> INSURED_PERSON_NUMBER
            "STATUS" -> STATUS
            "PLACE_OF_OPERATION_NUMBER" -> PLACE_OF_OPERATION_NUMBER
            "DOCTOR_NUMBER" -> DOCTOR_NUMBER
            "UNKNOWN" -> UNKNOWN
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}

/*
 * Kinds of dates on a medical certificate, written to JSON as their constant names.
 */
package io.gallero.sdk.medicalcertificate

enum class MedicalCertificateDateRecordType {
    INCAPABLE_OF_WORK_SINCE,
    INCAPABLE_OF_WORK_UNTIL,
    DIAGNOSED_ON,
    DOCUMENT_DATE,
    BIRTH_DATE,
    CHILD_NEEDS_CARE_FROM,
    CHILD_NEEDS_CARE_UNTIL,
    UNDEFINED;

    fun toJson(): String = name

    companion object {
    /**
     * Unknown or differently cased strings throw IllegalArgumentException.
     */
    @JvmStatic
    fun fromJson(json: String): MedicalCertificateDateRecordType = enumValueOf(json)
    }
}

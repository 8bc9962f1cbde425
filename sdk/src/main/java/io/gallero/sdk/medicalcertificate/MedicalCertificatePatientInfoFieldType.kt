/*
 * Kinds of patient fields a certificate scan can yield, stored in JSON by constant name.
 */
package io.gallero.sdk.medicalcertificate

enum class MedicalCertificatePatientInfoFieldType {
    INSURANCE_PROVIDER,
    FIRST_NAME,
    LAST_NAME,
    ADDRESS_STRING1,
    ADDRESS_STRING2,
    DIAGNOSE,
    HEALTH_INSURANCE_NUMBER,
    INSURED_PERSON_NUMBER,
    STATUS,
    PLACE_OF_OPERATION_NUMBER,
    DOCTOR_NUMBER,
    UNDEFINED;

    fun toJson(): String = name

    companion object {
    /**
     * Names outside these constants throw IllegalArgumentException.
     */
    @JvmStatic
    fun fromJson(json: String): MedicalCertificatePatientInfoFieldType = enumValueOf(json)
    }
}

/*
 * Certificate form variants, written to JSON by constant name and read back only by exact name
 * match.
 */
package io.gallero.sdk.medicalcertificate

enum class MedicalCertificateFormType {
    UNKNOWN,
    FORM_1A,
    FORM_1B,
    FORM_1C,
    FORM_1D,
    FORM_21A,
    FORM_21A_BACK,
    FORM_1B_CUSTOM;

    fun toJson(): String = name

    companion object {
    @JvmStatic
    fun fromJson(json: String): MedicalCertificateFormType = enumValueOf(json)
    }
}

/*
 * Lists the check box kinds a medical certificate can carry, serialized by constant name.
 */
package io.gallero.sdk.medicalcertificate

enum class MedicalCertificateCheckBoxType {

    UNKNOWN,

    WORK_ACCIDENT,

    ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR,

    INITIAL_CERTIFICATE,

    RENEWED_CERTIFICATE,

    INSURED_PAY_CASE,

    FINAL_CERTIFICATE,

    REQUIRES_CARE_YES,

    REQUIRES_CARE_NO,

    ACCIDENT_YES,

    ACCIDENT_NO,

    OTHER_ACCIDENT,

    ENTITLEMENT_TO_CONTINUED_PAYMENT_YES,

    ENTITLEMENT_TO_CONTINUED_PAYMENT_NO,

    SICK_PAY_WAS_CLAIMED_NO,

    SICK_PAY_WAS_CLAIMED_YES,

    SINGLE_PARENT_NO,

    SINGLE_PARENT_YES;

    fun toJson() = name

    companion object {
        /**
         * Uses valueOf, so the string must match a constant name exactly; any other text throws
         * IllegalArgumentException instead of mapping to UNKNOWN.
         */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}

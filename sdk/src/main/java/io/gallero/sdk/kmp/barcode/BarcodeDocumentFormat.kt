package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

/**
 * Enumeration with all barcode document formats supported by the Barcode Scanner SDK.
 */
enum class BarcodeDocumentFormat {
    /** Aamva document. */
    AAMVA,
    /** Boarding pass. */
    BOARDING_PASS,
    /** GermanMedicalPlanDocument document. */
    DE_MEDICAL_PLAN,
    /** MedicalCertificate document. */
    MEDICAL_CERTIFICATE,
    /** PDF417IdCard document. */
    ID_CARD_PDF_417,
    /** SEPA document. */
    SEPA,
    /** Swiss QR code. */
    SWISS_QR,
    /** VCARD document. */
    VCARD,
    /** GS1 document.*/
    GS1,
    /** Health Industry Bar Code document.*/
    HIBC,
    /** British Columbia Driver License code.*/
    BRITISH_COLUMBIA_DRIVER_LICENSE;

    /**
     * Written as the constant name, so renaming a constant breaks JSON that was produced earlier.
     */
    fun toJson() = JsonPrimitive(this.name)

    companion object {
        // valueOf is case-sensitive. For example, "aamva" throws IllegalArgumentException instead
        // of returning AAMVA.
        fun fromJson(json: String): BarcodeDocumentFormat {
            return valueOf(json)
        }
    }
}

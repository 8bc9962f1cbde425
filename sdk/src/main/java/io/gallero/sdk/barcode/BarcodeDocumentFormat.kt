package io.gallero.sdk.barcode

/**
 * Available document formats
 */
enum class BarcodeDocumentFormat {
    /**
     * AAMVA - Driver's License / ID card
     */
    AAMVA,
    /**
     * Boarding Pass (IATA)
     */
    BOARDING_PASS,
    /**
     * Medical Plan (IFA, DE)
     */
    DE_MEDICAL_PLAN,
    /**
     * Medical Certificate (GS1, DE)
     */
    MEDICAL_CERTIFICATE,
    /**
     * ID Card based on PDF 417 standard
     */
    ID_CARD_PDF_417,
    /**
     * SEPA payment code
     */
    SEPA,
    /**
     * Swiss QR Bill
     */
    SWISS_QR,
    /**
     * vCard only
     */
    VCARD,
    /**
     * GS1 only
     */
    GS1,
    /**
     * HIBC (Health Industry Bar Code) only
     */
    HIBC,
    /**
     * British Columbia driver license
     */
    BRITISH_COLUMBIA_DRIVER_LICENSE;

    /**
     * Serialised as the constant name, so the JSON text follows any rename of these constants.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeDocumentFormat {
            // Lookup is case-sensitive, and a name not declared here throws
            // IllegalArgumentException.
            return valueOf(json)
        }
    }
}

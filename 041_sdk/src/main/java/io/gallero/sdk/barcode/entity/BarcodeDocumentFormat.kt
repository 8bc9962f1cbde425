package io.gallero.sdk.barcode.entity

/**
 * Represents the document formats that barcode data can be parsed as.
 */
enum class BarcodeDocumentFormat {
    /**
     * AAMVA.
     */
    AAMVA,

    /**
     * Boarding pass.
     */
    BOARDING_PASS,

    /**
     * DEMedicalPlan.
     */
    DE_MEDICAL_PLAN,

    /**
     * Medical Certificate.
     */
    MEDICAL_CERTIFICATE,

    /**
     * ID card PDF417.
     */
    ID_CARD_PDF_417,

    /**
     * SEPA
     */
    SEPA,

    /**
     * SwissQRCode
     */
    SWISS_QR,

    /**
     * GS1
     */
    GS1,

    /**
     * vCard
     */
    VCARD;

    /**
     * Returns the string identifier of the format.
     */
    fun getStringId(): String {
        // Ids differ from constant names (BOARDING_PASS gives "BoardingPass"), so name cannot
        // stand in for this. With no else branch, a new constant will not compile until it is
        // given an id.
        return when (this) {
            AAMVA -> "AAMVA"
            BOARDING_PASS -> "BoardingPass"
            DE_MEDICAL_PLAN -> "DEMedicalPlan"
            MEDICAL_CERTIFICATE -> "MedicalCertificate"
            ID_CARD_PDF_417 -> "IDCardPDF417"
            SEPA -> "SEPA"
            SWISS_QR -> "SwissQR"
            GS1 -> "GS1"
            VCARD -> "VCard"
        }
    }
}

package io.gallero.sdk.ui_v2.barcode.configuration

/** Barcode Document Formats. */
enum class BarcodeDocumentFormat {
    /**
     * Use this to filter results to: AAMVA
     */
    AAMVA,

    /**
     * Use this to filter results to: Boarding pass
     */
    BOARDING_PASS,

    /**
     * Use this to filter results to: DE_MEDICAL_PLAN
     */
    DE_MEDICAL_PLAN,

    /**
     * Use this to filter results to: Medical certificate
     */
    MEDICAL_CERTIFICATE,

    /**
     * Use this to filter results to: ID card PDF417
     */
    ID_CARD_PDF_417,

    /**
     * Use this to filter results to: SEPA
     */
    SEPA,

    /**
     * Use this to filter results to: Swiss QR Codes
     */
    SWISS_QR,

    /**
     * Use this to filter results to: VCARD
     */
    VCARD,

    /**
     * Use this to filter results to: GS1
     */
    GS1;


    companion object {
        /**
         * Matching is exact and case-sensitive. Any other string, including an empty one, throws
         * IllegalArgumentException rather than returning null.
         */
        fun fromJson(value: String): BarcodeDocumentFormat {
            return when (value) {
                "AAMVA" -> AAMVA
                "BOARDING_PASS" -> BOARDING_PASS
                "DE_MEDICAL_PLAN" -> DE_MEDICAL_PLAN
                "MEDICAL_CERTIFICATE" -> MEDICAL_CERTIFICATE
                "ID_CARD_PDF_417" -> ID_CARD_PDF_417
                "SEPA" -> SEPA
                "SWISS_QR" -> SWISS_QR
                "VCARD" -> VCARD
                "GS1" -> GS1
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }

    /**
     * Returns the same strings fromJson accepts, so fromJson(x.toJson()) == x for every constant.
     * The compiler forces this when to cover a new constant, but not fromJson, so add both
     * branches together.
     */
    fun toJson(): String {
        return when (this) {
            AAMVA -> "AAMVA"
            BOARDING_PASS -> "BOARDING_PASS"
            DE_MEDICAL_PLAN -> "DE_MEDICAL_PLAN"
            MEDICAL_CERTIFICATE -> "MEDICAL_CERTIFICATE"
            ID_CARD_PDF_417 -> "ID_CARD_PDF_417"
            SEPA -> "SEPA"
            SWISS_QR -> "SWISS_QR"
            VCARD -> "VCARD"
            GS1 -> "GS1"
        }
    }
}

package io.gallero.sdk.licensing

/**
 * Features that can be enabled by a license.
 */
enum class Feature {
    /** Required to access Barcode scanning features */
    BARCODE_SCANNER,

    /** Required to access Check scanning features */
    CHECK_SCANNER,

    /** Required to access CreditCard scanning features */
    CREDIT_CARD_SCANNER,

    /** Required to access Image processing features */
    IMAGE_PROCESSING,

    /** Required to access Document scanning features */
    DOCUMENT_SCANNER,

    /**
     * @suppress Required to access License Plate Scanning features.
     */
    LICENSE_PLATE_SCANNER,

    /** Required to access Medical certificate scanning features */
    MEDICAL_CERTIFICATE_SCANNER,

    /** Required to access MRZ recognition features */
    MRZ_SCANNER,

    /** Required to access general OCR recognition features */
    OCR,

    /** Required to access Text Pattern Scanner features */
    TEXT_PATTERN_SCANNER,

    /** Required to access PDF Creation features */
    PDF_CREATION,

    /** Required to access ID card scanning features */
    ID_CARD_SCANNER,

    /** Required to access driver license scanning features */
    DRIVER_LICENSE_SCANNER,

    /** Required to access EHIC scanning features */
    EHIC_SCANNER,

    /** Required to access document classification features */
    DOCUMENT_CLASSIFICATION,
    /**
     * This semicolon ends the constant list, which the language requires before the members below.
     */
    ;

    /**
     * @suppress Internal api.
     */
    fun toJson(): String {
        // The JSON form is the constant name. Renaming a constant changes what is written, and
        // fromJson will then reject strings written under the old name.
        return this.name
    }

    companion object {

        /**
         * @suppress Internal api.
         */
        @JvmStatic
        fun fromJson(json: String): Feature {
            // valueOf is case-sensitive and throws IllegalArgumentException for any string that is
            // not an exact constant name.
            return valueOf(json)
        }
    }
}

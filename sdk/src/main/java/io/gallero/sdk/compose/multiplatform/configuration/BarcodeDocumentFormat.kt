package io.gallero.sdk.compose.multiplatform.configuration

/**
 * Defines the format of barcode documents.
 */
enum class BarcodeDocumentFormat {
    /**
     * toJson writes the constant name and fromJson reads it back, so these names are the
     * serialized values and renaming one changes the format.
     */
    AAMVA,
    BOARDING_PASS,
    DE_MEDICAL_PLAN,
    MEDICAL_CERTIFICATE,
    ID_CARD_PDF_417,
    SEPA,
    SWISS_QR,
    VCARD,
    GS1;

    /**
     * Converts this [BarcodeDocumentFormat] instance to its JSON representation.
     *
     * @return A [String] representing this [BarcodeDocumentFormat] instance.
     */
    fun toJson(): String = this.name

    /**
     * fromJson throws IllegalArgumentException instead of returning null for an unknown or
     * differently cased name.
     */
    companion object {
        /**
         * Deserializes a JSON string into an [BarcodeDocumentFormat] instance.
         *
         * @param json The JSON string representing an [BarcodeDocumentFormat].
         * @return A new [BarcodeDocumentFormat] instance.
         */
        fun fromJson(json: String) = BarcodeDocumentFormat.valueOf(json)
    }
}

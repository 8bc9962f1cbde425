package io.gallero.sdk.compose.multiplatform.configuration

/**
 * Defines the supported barcode formats.
 */
enum class BarcodeFormat {
    /**
     * The JSON form is the constant name, not the ordinal. Renaming a constant therefore changes
     * the serialized value on both sides, while reordering leaves toJson and fromJson unaffected.
     */
    AZTEC,
    CODABAR,
    CODE_25,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    MICRO_QR_CODE,
    DATABAR,
    DATABAR_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5,
    USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL,
    JAPAN_POST,
    ROYAL_TNT_POST,
    AUSTRALIA_POST,
    DATABAR_LIMITED,
    GS1_COMPOSITE,
    MICRO_PDF_417,
    MAXI_CODE,
    RMQR_CODE,
    CODE_11,
    CODE_32;

    /**
     * Converts this [BarcodeFormat] instance to its JSON representation.
     *
     * @return A [String] representing this [BarcodeFormat] instance.
     */
    fun toJson(): String = this.name

    /**
     * valueOf matches case-sensitively and throws IllegalArgumentException for any name not listed
     * above.
     */
    companion object {
        /**
         * Deserializes a JSON string into an [BarcodeFormat] instance.
         *
         * @param json The JSON string representing an [BarcodeFormat].
         * @return A new [BarcodeFormat] instance.
         */
        fun fromJson(json: String) = BarcodeFormat.valueOf(json)
    }
}

package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 *  Additional barcode scanner config options.
 */
data class BarcodeScannerAdditionalConfig(

    /**
     * Minimum alphanumeric text length of barcodes to be detected. A value of 0 means no minimum length requirement.
     * Possible values: 0 to 2147483647. Default value: [BarcodeScannerAdditionalConfig.DEFAULT_MIN_TEXT_LENGTH]
     */
    val minimumTextLength: Int = DEFAULT_MIN_TEXT_LENGTH,

    /**
     * Maximum alphanumeric text length of barcodes to be detected. A value of 0 means no limitation is applied.
     * Possible values: 0 to 2147483647. Default value: [BarcodeScannerAdditionalConfig.DEFAULT_MAX_TEXT_LENGTH]
     */
    val maximumTextLength: Int = DEFAULT_MAX_TEXT_LENGTH,

    /**
     * Minimum size of the required quiet zone (white area around a barcode) to be detected for 1D barcodes.
     * Set to 0 to disable this check.
     * Possible values: 0 to 2147483647. Default value: [BarcodeScannerAdditionalConfig.DEFAULT_MIN_1D_QUIET_ZONE_SIZE]
     */
    val minimum1DQuietZoneSize: Int = DEFAULT_MIN_1D_QUIET_ZONE_SIZE,

    /**
     * Defines, how decoded GS1 barcodes can be handled.
     * Possible values: See [Gs1Handling].
     * Default value: See [BarcodeScannerAdditionalConfig.DEFAULT_GS1_DECODING_HANDLING].
     */
    val gs1Handling: Gs1Handling = DEFAULT_GS1_DECODING_HANDLING,

    /**
     * Specifies the checksum algorithm(s) used to validate decoded MSI Plessey barcodes.
     * Possible values: See [MSIPlesseyChecksumAlgorithm].
     * Default value: See [BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS].
     */
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,

    /**
     * Removes the last char (aka. "check digit") from the result string(s) returned with 1D barcodes, if a checksum algorithm
     * has been applied on the barcode data.
     * Possible values: true or false. Default value: [BarcodeScannerAdditionalConfig.DEFAULT_STRIP_CHECK_DIGITS].
     */
    val stripCheckDigits: Boolean = DEFAULT_STRIP_CHECK_DIGITS,

    /**
     * Switches on/off the low power mode for the barcode detector.
     *
     * Possible values: true or false. Default value: [BarcodeScannerAdditionalConfig.DEFAULT_LOW_POWER_MODE].
     */
    val lowPowerMode: Boolean = DEFAULT_LOW_POWER_MODE,

    /**
     * Controls the optional checksum in IATA 2 of 5 barcodes.
     * Possible values: true or false. Default value: [BarcodeScannerAdditionalConfig.DEFAULT_USE_IATA_2_OF_5_CHECKSUM].
     */
    val useIata2Of5Checksum: Boolean = DEFAULT_USE_IATA_2_OF_5_CHECKSUM,

    /**
     * Controls the use of the C checksum in Code-11 barcodes.
     * Possible values: true or false. Default value: [BarcodeScannerAdditionalConfig.DEFAULT_USE_CODE_11_CHECKSUM].
     */
    val useCode11Checksum: Boolean = DEFAULT_USE_CODE_11_CHECKSUM,

    /**
     * Controls the interpretation of the optional Customer Information in Australia Post Barcodes.
     *
     * Possible values: See [AustraliaPostCustomerFormat].
     *
     * Default value: [BarcodeScannerAdditionalConfig.DEFAULT_AUSTRALIA_POST_CUSTOMER_FORMAT].
     */
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat = DEFAULT_AUSTRALIA_POST_CUSTOMER_FORMAT,

    /**
     * If additional quiet zone should be added when AR barcode detection
     *
     * Default value: [BarcodeScannerAdditionalConfig.DEFAULT_ADDITIONAL_QUIET_ZONE].
     */
    val addAdditionalQuietZone: Boolean = DEFAULT_ADDITIONAL_QUIET_ZONE,
) {
    companion object {
        /**
         * Both text length defaults are 0, so by default neither a minimum nor a maximum length
         * filter is applied.
         */
        const val DEFAULT_MIN_TEXT_LENGTH = 0
        const val DEFAULT_MAX_TEXT_LENGTH = 0
        /**
         * The quiet-zone check is on by default; only 0 switches it off.
         */
        const val DEFAULT_MIN_1D_QUIET_ZONE_SIZE = 10

        @JvmStatic
        val DEFAULT_GS1_DECODING_HANDLING = Gs1Handling.PARSE

        /**
         * The IATA 2 of 5 and Code-11 checksums are applied unless a caller turns them off.
         */
        const val DEFAULT_USE_IATA_2_OF_5_CHECKSUM = true
        const val DEFAULT_USE_CODE_11_CHECKSUM = true

        const val DEFAULT_ADDITIONAL_QUIET_ZONE = false

        /**
         * Every config created without an explicit set holds this same mutable EnumSet instance. A
         * change made through one config's set therefore shows in this default and in all the
         * others.
         */
        @JvmStatic
        val DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS: EnumSet<MSIPlesseyChecksumAlgorithm> =
            EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)
        /**
         * With the default false, the check digit stays in 1D results even when a checksum was
         * verified.
         */
        const val DEFAULT_STRIP_CHECK_DIGITS = false
        const val DEFAULT_LOW_POWER_MODE = false

        @JvmStatic
        val DEFAULT_AUSTRALIA_POST_CUSTOMER_FORMAT = AustraliaPostCustomerFormat.ALPHA_NUMERIC
    }
}

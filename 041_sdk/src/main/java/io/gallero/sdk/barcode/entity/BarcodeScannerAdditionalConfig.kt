package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * Additional configuration for the barcode scanner.
 *
 * @field minimumTextLength Minimum allowed text length for every barcode scanner mode.
 * @field maximumTextLength Maximum allowed text length for every barcode scanner mode.
 * Has to be >= [minimumTextLength].
 * @field minimum1DQuietZoneSize Needed quiet zone size in px for 1D formats.
 * @field gs1Handling Whether GS1 Handling should be applied to barcode ([Gs1Handling]).
 * @field msiPlesseyChecksumAlgorithms  When choosing MSI Plessey as scan barcode format
 * you can request checksum algorithms, check [MSIPlesseyChecksumAlgorithm]. Default is Mod10
 * @field stripCheckDigits Whether the scanned Barcode will contain the check digit or not
 * @field lowPowerMode Whether the scanner will try to limit CPU usage
 * @field useIata2Of5Checksum Disables IATA checksum verification when scanning IATA 2 of 5 Barcodes.
 * If true, decode perform IATA 2 of 5 checksum validations. true by default
 * @field useCode11Checksum Disables Code 11 checksum verification when scanning Code 11 Barcodes.
 *If true, decode perform Code 11 checksum validations. true by default.
 * @field australiaPostCustomerFormat The AustraliaPost customer format. Default is ALPHA_NUMERIC
 */
data class BarcodeScannerAdditionalConfig(
    val minimumTextLength: Int = DEFAULT_MIN_TEXT_LENGTH,
    val maximumTextLength: Int = DEFAULT_MAX_TEXT_LENGTH,
    val minimum1DQuietZoneSize: Int = DEFAULT_MIN_1D_QUIET_ZONE_SIZE,
    val gs1Handling: Gs1Handling = DEFAULT_GS1_DECODING_HANDLING,
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    val stripCheckDigits: Boolean = DEFAULT_STRIP_CHECK_DIGITS,
    val lowPowerMode: Boolean = DEFAULT_LOW_POWER_MODE,
    val useIata2Of5Checksum: Boolean = DEFAULT_USE_IATA_2_OF_5_CHECKSUM,
    val useCode11Checksum: Boolean = DEFAULT_USE_CODE_11_CHECKSUM,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat = DEFAULT_AUSTRALIA_POST_CUSTOMER_FORMAT
) {
    companion object {
        const val DEFAULT_MIN_TEXT_LENGTH = 0
        /**
         * With both length defaults at 0, the rule that the maximum is at least the minimum holds
         * from the start.
         */
        const val DEFAULT_MAX_TEXT_LENGTH = 0
        const val DEFAULT_MIN_1D_QUIET_ZONE_SIZE = 10
        @JvmStatic
        val DEFAULT_GS1_DECODING_HANDLING = Gs1Handling.PARSE
        const val DEFAULT_USE_IATA_2_OF_5_CHECKSUM = true
        const val DEFAULT_USE_CODE_11_CHECKSUM = true
        /**
         * Every config that uses the default, and every copy of it, shares this one EnumSet
         * instance, so changing it would change all of them.
         */
        @JvmStatic
        val DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS: EnumSet<MSIPlesseyChecksumAlgorithm> =
            EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)
        const val DEFAULT_STRIP_CHECK_DIGITS = false
        const val DEFAULT_LOW_POWER_MODE = false
        @JvmStatic
        val DEFAULT_AUSTRALIA_POST_CUSTOMER_FORMAT = AustraliaPostCustomerFormat.ALPHA_NUMERIC
    }
}

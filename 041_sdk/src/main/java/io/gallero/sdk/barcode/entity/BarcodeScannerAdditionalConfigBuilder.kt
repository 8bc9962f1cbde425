package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * Starts from the given config, so fields that are never set keep that config's values rather than
 * the class defaults. Each setter swaps in a new copy, so the last call for a field wins.
 */
class BarcodeScannerAdditionalConfigBuilder(additionalConfig: BarcodeScannerAdditionalConfig) {
    /**
     * Only this reference changes, so configs returned earlier by build() keep their values.
     */
    private var config = additionalConfig

    /**
     * Minimum allowed text length for every barcode scanner mode.
     */
    fun setMinimumTextLength(minimumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(minimumTextLength = minimumTextLength)
        return this
    }

    /**
     * Maximum allowed text length for every barcode scanner mode.
     */
    fun setMaximumTextLength(maximumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        // Can be set before or after the minimum, since the builder stores both as given.
        config = config.copy(maximumTextLength = maximumTextLength)
        return this
    }

    /**
     * Needed quiet zone size in px for 1D formats.
     */
    fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(minimum1DQuietZoneSize = minimum1DQuietZoneSize)
        return this
    }

    /**
     * Whether GS1 Handling should be applied to barcode.
     */
    fun setGs1HandlingMode(handling: Gs1Handling): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(gs1Handling = handling)
        return this
    }

    /**
     * When choosing MSI Plessey as scan barcode format
     * you can request checksum algorithms to be recognized and shipped to you, have a look at
     * [MSIPlesseyChecksumAlgorithm]
     * Default checksum algorithm is mod10
     */
    fun setMsiPlesseyChecksumAlgorithms(
        msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>
    ): BarcodeScannerAdditionalConfigBuilder {
        // copy() keeps the caller's EnumSet by reference, so later changes to that set show up in
        // the built config.
        config = config.copy(msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms)
        return this
    }

    /**
     * Whether the scanned Barcode will contain the check digit or not
     */
    fun setStripCheckDigits(stripCheckDigits: Boolean): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(stripCheckDigits = stripCheckDigits)
        return this
    }

    /**
     * Whether the scanner will try to limit power consumption.
     */
    fun setLowPowerMode(lowPowerMode: Boolean): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(lowPowerMode = lowPowerMode)
        return this
    }

    /**
     * Disables IATA checksum verification when scanning IATA 2 of 5 Barcodes.
     *
     * @param useIata2Of5Checksum If false, decode will not perform IATA 2 of 5 checksum validations.
     * If true, decode perform IATA 2 of 5 checksum validations. true by default
     */
    fun setUseIata2Of5Checksum(useIata2Of5Checksum: Boolean): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(useIata2Of5Checksum = useIata2Of5Checksum)
        return this
    }

    /**
     * Disables Code 11 checksum verification when scanning Code 11 Barcodes.
     *
     * @param useCode11Checksum If false, decode will not perform Code 11 checksum validations.
     * If true, decode perform Code 11 checksum validations. true by default.
     */
    fun setUseCode11Checksum(useCode11Checksum: Boolean): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(useCode11Checksum = useCode11Checksum)
        return this
    }

    /**
     * Selects the desired AustraliaPost customer format.
     * Default: AustraliaPostCustomerFormat.ALPHA_NUMERIC
     */
    fun setAustraliaPostCustomerFormat(
        australiaPostCustomerFormat: AustraliaPostCustomerFormat
    ): BarcodeScannerAdditionalConfigBuilder {
        config = config.copy(australiaPostCustomerFormat = australiaPostCustomerFormat)
        return this
    }

    /**
     * Internal, so only this module can get the config out of the builder. The builder stays
     * usable afterwards.
     */
    internal fun build() = config
}

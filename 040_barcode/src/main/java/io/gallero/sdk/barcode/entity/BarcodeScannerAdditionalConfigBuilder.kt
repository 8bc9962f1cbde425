/*
 * Collects changes to a BarcodeScannerAdditionalConfig by swapping the held instance for a
 * data-class copy with one field replaced, so an instance handed out earlier is never changed.
 * Each setter returns this same builder, which allows chained calls, and the internal build hands
 * back whatever copy is current. Calling a setter twice keeps the last value, and
 * addAdditionalQuietZone keeps the starting config's value.
 */
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * Every field not set through a setter keeps its value from this starting config; for example,
 * starting from BarcodeScannerAdditionalConfig() leaves minimum1DQuietZoneSize at 10.
 */
class BarcodeScannerAdditionalConfigBuilder(
    private var additionalConfig: BarcodeScannerAdditionalConfig
) {

    /**
     * Please see [BarcodeScannerAdditionalConfig.minimumTextLength].
     */
    fun setMinimumTextLength(minimumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        // The value is stored without range checks, so a negative length is passed on unchanged.
        this.additionalConfig = this.additionalConfig.copy(minimumTextLength = minimumTextLength)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.maximumTextLength]
     */
    fun setMaximumTextLength(maximumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(maximumTextLength = maximumTextLength)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.minimum1DQuietZoneSize]
     */
    fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(minimum1DQuietZoneSize = minimum1DQuietZoneSize)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.gs1Handling]
     */
    fun setGs1HandlingMode(handling: Gs1Handling): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(gs1Handling = handling)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.msiPlesseyChecksumAlgorithms]
     */
    fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>): BarcodeScannerAdditionalConfigBuilder {
        // copy stores the caller's EnumSet reference, so later changes the caller makes to that
        // set also show in the built config.
        this.additionalConfig = additionalConfig.copy(msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.stripCheckDigits]
     */
    fun setStripCheckDigits(stripCheckDigits: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(stripCheckDigits = stripCheckDigits)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.lowPowerMode]
     */
    fun setLowPowerMode(lowPowerMode: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(lowPowerMode = lowPowerMode)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.useIata2Of5Checksum]
     */
    fun setUseIata2Of5Checksum(useIata2Of5Checksum: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(useIata2Of5Checksum = useIata2Of5Checksum)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.useCode11Checksum]
     */
    fun setUseCode11Checksum(useCode11Checksum: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(useCode11Checksum = useCode11Checksum)
        return this
    }

    /**
     * Please see [BarcodeScannerAdditionalConfig.australiaPostCustomerFormat]
     */
    fun setAustraliaPostCustomerFormat(australiaPostCustomerFormat: AustraliaPostCustomerFormat): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = additionalConfig.copy(australiaPostCustomerFormat = australiaPostCustomerFormat)
        return this
    }

    /**
     * This returns the current instance without copying it; setters called afterwards replace the
     * held reference and do not alter a config already returned.
     */
    internal fun build(): BarcodeScannerAdditionalConfig {
        return this.additionalConfig
    }
}

package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * Builder for [BarcodeScannerAdditionalConfig].
 */
class BarcodeScannerAdditionalConfigBuilder(
    private var additionalConfig: BarcodeScannerAdditionalConfig
) {

    /**
     * Sets the minimum text length of accepted barcodes.
     * @param minimumTextLength the minimum text length of accepted barcodes.
     *
     * @return the builder for call chaining.
     */
    fun setMinimumTextLength(minimumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        // Each setter swaps in a copy() instead of mutating, so the config passed to the
        // constructor is never altered and many builders can start from one shared config. Values
        // are stored as given; nothing here checks ranges or that the minimum stays below the
        // maximum.
        this.additionalConfig = this.additionalConfig.copy(minimumTextLength = minimumTextLength)
        return this
    }

    /**
     * Sets the maximum text length of accepted barcodes.
     * @param maximumTextLength the maximum text length of accepted barcodes.
     *
     * @return the builder for call chaining.
     */
    fun setMaximumTextLength(maximumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = this.additionalConfig.copy(maximumTextLength = maximumTextLength)
        return this
    }

    /**
     * If this property is greater than `0`, filter out 1D barcodes that do not have a quiet and empty zone at the
     * beginning and end of the region. Set to `0` to disable this check.
     * The value represents a multiple of the barcode length, e.g. if set to `1`, the empty zone needs to be as long as the barcode itself.
     *
     * @param minimum1DQuietZoneSize if this property is greater than `0`, filter out 1D barcodes that do not have a quiet and empty zone at the beginning and end of the region. Set to `0` to disable this check. The value represents a multiple of the barcode length, e.g. if set to `1`, the empty zone needs to be as long as the barcode itself.
     *
     * @return the builder for call chaining.
     */
    fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int): BarcodeScannerAdditionalConfigBuilder {
        // Stored as a multiple of the barcode length. For example, 1 asks for an empty zone as
        // long as the barcode, the default 10 asks for ten times that, and 0 disables the check.
        this.additionalConfig =
            this.additionalConfig.copy(minimum1DQuietZoneSize = minimum1DQuietZoneSize)
        return this
    }

    /**
     * If set to `true` (default) the scanner will automatically decode GS1 standard data to the corresponding special characters based on FNC1 and Application Identifiers. If set to `false` this will disabled.
     *
     * @param enabled if set to `true` (default) the scanner will automatically decode GS1 standard data to the corresponding special characters based on FNC1 and Application Identifiers. If set to `false` this will disabled.
     *
     * @return the builder for call chaining.
     */
    fun setGs1DecodingEnabled(enabled: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = this.additionalConfig.copy(gs1DecodingEnabled = enabled)
        return this
    }

    /**
     * Selection of checksum algorithms for MSI Plessey Code.
     *
     * @param msiPlesseyChecksumAlgorithms the selection of checksum algorithms for MSI Plessey Code.
     *
     * @return the builder for call chaining.
     */
    fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>): BarcodeScannerAdditionalConfigBuilder {
        // The set is kept by reference, not copied, so editing it after this call also changes the
        // built config. Editing the shared default set here alters every default config.
        this.additionalConfig =
            this.additionalConfig.copy(msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms)
        return this
    }

    /**
     * If set to `true` strip check digits for applicable barcode formats.
     *
     * @param stripCheckDigits if set to `true` strip check digits for applicable barcode formats.
     *
     * @return the builder for call chaining.
     */
    fun setStripCheckDigits(stripCheckDigits: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = this.additionalConfig.copy(stripCheckDigits = stripCheckDigits)
        return this
    }

    /**
     * If set to `true` enable to trade accuracy for speed on low power devices.
     *
     * @param lowPowerMode enable to trade accuracy for speed on low power devices.
     *
     * @return the builder for call chaining.
     */
    fun setLowPowerMode(lowPowerMode: Boolean): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = this.additionalConfig.copy(lowPowerMode = lowPowerMode)
        return this
    }

    /**
     * Sets the hint to tell the decoder how dense the barcode is. For low density images this may help improve results with minimum computational power.
     *
     * @param codeDensity the value to hint to the decoder how dense the barcode is.
     *
     * @return the builder for call chaining.
     */
    fun setCodeDensity(codeDensity: BarcodeDensity): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = this.additionalConfig.copy(codeDensity = codeDensity)
        return this
    }

    /**
     * Sets how the decoder should decode 1D barcodes stacked vertically.
     *
     * @param stacks the value for decoding 1D barcodes stacked vertically.
     *
     * @return the builder for call chaining.
     */
    fun setDecodeStacks1D(stacks: Int): BarcodeScannerAdditionalConfigBuilder {
        this.additionalConfig = this.additionalConfig.copy(decodeStacks1D = stacks)
        return this
    }

    /**
     * Returns the current snapshot. Later setter calls reassign the field, so a config already
     * returned stays unchanged. Being internal, only this module can take the result.
     */
    internal fun build(): BarcodeScannerAdditionalConfig = additionalConfig
}

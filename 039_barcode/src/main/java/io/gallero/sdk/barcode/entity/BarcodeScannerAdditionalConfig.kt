package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * Additional configuration options for [BarcodeScannerConfig].
 *
 * @property minimumTextLength minimum text length of accepted barcodes.
 * @property maximumTextLength maximum text length of accepted barcodes.
 * @property minimum1DQuietZoneSize if this property is greater than `0`, filter out 1D barcodes that do not have a quiet and empty zone at the beginning and end of the region. Set to `0` to disable this check. The value represents a multiple of the barcode length, e.g. if set to `1`, the empty zone needs to be as long as the barcode itself.
 * @property gs1DecodingEnabled if set to `true` (default) the scanner will automatically decode GS1 standard data to the corresponding special characters based on FNC1 and Application Identifiers. If set to `false` this will disabled.
 * @property msiPlesseyChecksumAlgorithms selection of checksum algorithms for MSI Plessey Code.
 * @property stripCheckDigits if set to `true` strip check digits for applicable formats.
 * @property lowPowerMode enable to trade accuracy for speed on low power devices.
 * @property codeDensity hint to tell the decoder how dense the barcode is. For low density images this may help improve results with minimum computational power.
 * @property decodeStacks1D decode 1D barcodes stacked vertically.
 */
public data class BarcodeScannerAdditionalConfig(
    val minimumTextLength: Int = DEFAULT_MIN_TEXT_LENGTH,
    val maximumTextLength: Int = DEFAULT_MAX_TEXT_LENGTH,
    val minimum1DQuietZoneSize: Int = DEFAULT_MIN_1D_QUIET_ZONE_SIZE,
    val gs1DecodingEnabled: Boolean = DEFAULT_GS1_DECODING_ENABLED,
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    val stripCheckDigits: Boolean = DEFAULT_STRIP_CHECK_DIGITS,
    val lowPowerMode: Boolean = DEFAULT_LOW_POWER_MODE,
    val codeDensity: BarcodeDensity = DEFAULT_CODE_DENSITY,
    val decodeStacks1D: Int = DEFAULT_DECODE_STACKS_1D
) {

    public companion object {
        public const val DEFAULT_MIN_TEXT_LENGTH: Int = 0
        public const val DEFAULT_MAX_TEXT_LENGTH: Int = 0
        /**
         * Nonzero, so the quiet-zone filter is on by default; 0 turns it off.
         */
        public const val DEFAULT_MIN_1D_QUIET_ZONE_SIZE: Int = 10
        public const val DEFAULT_GS1_DECODING_ENABLED: Boolean = true
        public const val DEFAULT_DECODE_STACKS_1D: Int = 1
        /**
         * Every config built with the default shares this one mutable EnumSet, and copy() keeps
         * that reference, so changing the set in place changes the default everywhere.
         */
        @JvmStatic
        public val DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS: EnumSet<MSIPlesseyChecksumAlgorithm> =
            EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)
        public const val DEFAULT_STRIP_CHECK_DIGITS: Boolean = false
        public const val DEFAULT_LOW_POWER_MODE: Boolean = false
        @JvmStatic
        public val DEFAULT_CODE_DENSITY: BarcodeDensity = BarcodeDensity.LOW

    }
}

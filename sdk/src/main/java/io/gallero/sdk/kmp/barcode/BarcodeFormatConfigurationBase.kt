/*
 * Builds and describes per-symbology barcode format settings from loosely typed maps. The
 * companion's invoke reads the "_type" entry of a map and hands the whole map to the matching
 * subclass constructor. The no-argument helpers give default instances of each subclass. Every
 * subclass exposes three shared mutable settings, a _type tag and a toJson that turns it back into
 * a JsonObject.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/**
 * Being sealed, direct subclasses must live in this package and module, but the string-based when
 * in invoke is not checked for exhaustiveness, so a new subclass needs its own branch added by
 * hand.
 */
sealed class BarcodeFormatConfigurationBase {

    /**
     * Declared abstract and mutable so each subclass supplies its own storage and default, while
     * code holding only the base type can still read or change it without casting.
     */
    abstract var minimumSizeScore: Double

    /**
     * Kept as a plain String here, so nothing at this level checks that it is a valid pattern.
     */
    abstract var regexFilter: String

    /**
     * Like the other abstract settings, every subclass has to implement this flag.
     */
    abstract var addAdditionalQuietZone: Boolean

    companion object {
        /**
         * The map is passed through unchanged, so each subclass constructor does its own field
         * parsing and its own handling of missing or mistyped entries.
         */
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatConfigurationBase {
            // Matching is exact string equality, and several keys differ in casing from the class
            // names, for example "BarcodeFormatITFConfiguration" builds
            // BarcodeFormatItfConfiguration and "BarcodeFormatQRCodeConfiguration" builds
            // BarcodeFormatQrCodeConfiguration. A missing "_type" reads as null and falls to the
            // else branch, throwing IllegalArgumentException with "null" in the message.
            return when (source["_type"]) {
                "BarcodeFormatCodabarConfiguration" -> BarcodeFormatCodabarConfiguration(source)
                "BarcodeFormatCode11Configuration" -> BarcodeFormatCode11Configuration(source)
                "BarcodeFormatCode39Configuration" -> BarcodeFormatCode39Configuration(source)
                "BarcodeFormatCode93Configuration" -> BarcodeFormatCode93Configuration(source)
                "BarcodeFormatCode128Configuration" -> BarcodeFormatCode128Configuration(source)
                "BarcodeFormatCode2Of5Configuration" -> BarcodeFormatCode2Of5Configuration(source)
                "BarcodeFormatDataBarConfiguration" -> BarcodeFormatDataBarConfiguration(source)
                "BarcodeFormatDataBarExpandedConfiguration" -> BarcodeFormatDataBarExpandedConfiguration(source)
                "BarcodeFormatDataBarLimitedConfiguration" -> BarcodeFormatDataBarLimitedConfiguration(source)
                "BarcodeFormatITFConfiguration" -> BarcodeFormatItfConfiguration(source)
                "BarcodeFormatMSIPlesseyConfiguration" -> BarcodeFormatMsiPlesseyConfiguration(source)
                "BarcodeFormatUpcEanConfiguration" -> BarcodeFormatUpcEanConfiguration(source)
                "BarcodeFormatPharmaCodeConfiguration" -> BarcodeFormatPharmaCodeConfiguration(source)
                "BarcodeFormatAztecConfiguration" -> BarcodeFormatAztecConfiguration(source)
                "BarcodeFormatQRCodeConfiguration" -> BarcodeFormatQrCodeConfiguration(source)
                "BarcodeFormatPDF417Configuration" -> BarcodeFormatPdf417Configuration(source)
                "BarcodeFormatMicroPDF417Configuration" -> BarcodeFormatMicroPdf417Configuration(source)
                "BarcodeFormatDataMatrixConfiguration" -> BarcodeFormatDataMatrixConfiguration(source)
                "BarcodeFormatMaxiCodeConfiguration" -> BarcodeFormatMaxiCodeConfiguration(source)
                "BarcodeFormatAustraliaPostConfiguration" -> BarcodeFormatAustraliaPostConfiguration(source)
                "BarcodeFormatJapanPostConfiguration" -> BarcodeFormatJapanPostConfiguration(source)
                "BarcodeFormatRoyalMailConfiguration" -> BarcodeFormatRoyalMailConfiguration(source)
                "BarcodeFormatRoyalTNTPostConfiguration" -> BarcodeFormatRoyalTntPostConfiguration(source)
                "BarcodeFormatUSPSIntelligentMailConfiguration" -> BarcodeFormatUspsIntelligentMailConfiguration(source)
                "BarcodeFormatPharmaCodeTwoTrackConfiguration" -> BarcodeFormatPharmaCodeTwoTrackConfiguration(source)
                "BarcodeFormatGS1CompositeConfiguration" -> BarcodeFormatGs1CompositeConfiguration(source)
                "BarcodeFormatCommonOneDConfiguration" -> BarcodeFormatCommonOneDConfiguration(source)
                "BarcodeFormatCommonTwoDConfiguration" -> BarcodeFormatCommonTwoDConfiguration(source)
                "BarcodeFormatCommonFourStateConfiguration" -> BarcodeFormatCommonFourStateConfiguration(source)
                "BarcodeFormatCommonConfiguration" -> BarcodeFormatCommonConfiguration(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Each helper calls the subclass constructor with no arguments, so it returns that
         * subclass's own defaults rather than anything read from a map.
         */
        fun barcodeFormatCodabarConfiguration() = BarcodeFormatCodabarConfiguration()

        fun barcodeFormatCode11Configuration() = BarcodeFormatCode11Configuration()

        fun barcodeFormatCode39Configuration() = BarcodeFormatCode39Configuration()

        fun barcodeFormatCode93Configuration() = BarcodeFormatCode93Configuration()

        fun barcodeFormatCode128Configuration() = BarcodeFormatCode128Configuration()

        fun barcodeFormatCode2Of5Configuration() = BarcodeFormatCode2Of5Configuration()

        fun barcodeFormatDataBarConfiguration() = BarcodeFormatDataBarConfiguration()

        fun barcodeFormatDataBarExpandedConfiguration() = BarcodeFormatDataBarExpandedConfiguration()

        fun barcodeFormatDataBarLimitedConfiguration() = BarcodeFormatDataBarLimitedConfiguration()

        fun barcodeFormatItfConfiguration() = BarcodeFormatItfConfiguration()

        fun barcodeFormatMsiPlesseyConfiguration() = BarcodeFormatMsiPlesseyConfiguration()

        fun barcodeFormatUpcEanConfiguration() = BarcodeFormatUpcEanConfiguration()

        fun barcodeFormatPharmaCodeConfiguration() = BarcodeFormatPharmaCodeConfiguration()

        fun barcodeFormatAztecConfiguration() = BarcodeFormatAztecConfiguration()

        fun barcodeFormatQrCodeConfiguration() = BarcodeFormatQrCodeConfiguration()

        fun barcodeFormatPdf417Configuration() = BarcodeFormatPdf417Configuration()

        fun barcodeFormatMicroPdf417Configuration() = BarcodeFormatMicroPdf417Configuration()

        fun barcodeFormatDataMatrixConfiguration() = BarcodeFormatDataMatrixConfiguration()

        fun barcodeFormatMaxiCodeConfiguration() = BarcodeFormatMaxiCodeConfiguration()

        fun barcodeFormatAustraliaPostConfiguration() = BarcodeFormatAustraliaPostConfiguration()

        fun barcodeFormatJapanPostConfiguration() = BarcodeFormatJapanPostConfiguration()

        fun barcodeFormatRoyalMailConfiguration() = BarcodeFormatRoyalMailConfiguration()

        fun barcodeFormatRoyalTntPostConfiguration() = BarcodeFormatRoyalTntPostConfiguration()

        fun barcodeFormatUspsIntelligentMailConfiguration() = BarcodeFormatUspsIntelligentMailConfiguration()

        fun barcodeFormatPharmaCodeTwoTrackConfiguration() = BarcodeFormatPharmaCodeTwoTrackConfiguration()

        fun barcodeFormatGs1CompositeConfiguration() = BarcodeFormatGs1CompositeConfiguration()

        fun barcodeFormatCommonOneDConfiguration() = BarcodeFormatCommonOneDConfiguration()

        fun barcodeFormatCommonTwoDConfiguration() = BarcodeFormatCommonTwoDConfiguration()

        fun barcodeFormatCommonFourStateConfiguration() = BarcodeFormatCommonFourStateConfiguration()

        /**
         * This builds the plain common configuration, which is a separate branch from the one-D,
         * two-D and four-state common variants above it.
         */
        fun barcodeFormatCommonConfiguration() = BarcodeFormatCommonConfiguration()
    }

    /**
     * For a map made from toJson output to be read back through invoke, its "_type" value must be
     * one of the exact strings matched there.
     */
    abstract val _type: String

    /**
     * The default argument is evaluated on each call that omits it, so each such call gets its own
     * result of ToJsonConfiguration.default_(). Overrides inherit this default and cannot declare
     * their own.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject
}

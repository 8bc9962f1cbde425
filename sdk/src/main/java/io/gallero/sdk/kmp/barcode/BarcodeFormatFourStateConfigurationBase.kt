/*
 * Rebuilds a four-state barcode format configuration from a decoded map by reading its _type tag
 * and calling the matching subclass's map constructor. It also offers no-argument factories that
 * return each subclass with its default settings.
 */
package io.gallero.sdk.kmp.barcode

sealed class BarcodeFormatFourStateConfigurationBase(): BarcodeFormatConfigurationBase() {
    companion object {
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatFourStateConfigurationBase {
            // Tags must match exactly, and two of them differ in letter case from the classes they
            // create: "RoyalTNTPost" builds BarcodeFormatRoyalTntPostConfiguration, and
            // "USPSIntelligentMail" builds BarcodeFormatUspsIntelligentMailConfiguration. A
            // missing _type reads as null, reaches the else branch and throws
            // IllegalArgumentException with "null" in the message.
            return when (source["_type"]) {
                "BarcodeFormatAustraliaPostConfiguration" -> BarcodeFormatAustraliaPostConfiguration(source)
                "BarcodeFormatJapanPostConfiguration" -> BarcodeFormatJapanPostConfiguration(source)
                "BarcodeFormatRoyalMailConfiguration" -> BarcodeFormatRoyalMailConfiguration(source)
                "BarcodeFormatRoyalTNTPostConfiguration" -> BarcodeFormatRoyalTntPostConfiguration(source)
                "BarcodeFormatUSPSIntelligentMailConfiguration" -> BarcodeFormatUspsIntelligentMailConfiguration(source)
                "BarcodeFormatPharmaCodeTwoTrackConfiguration" -> BarcodeFormatPharmaCodeTwoTrackConfiguration(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Each of these factories is equivalent to calling the subclass's no-argument constructor
         * directly.
         */
        fun barcodeFormatAustraliaPostConfiguration(): BarcodeFormatAustraliaPostConfiguration {
            return BarcodeFormatAustraliaPostConfiguration()
        }

        fun barcodeFormatJapanPostConfiguration(): BarcodeFormatJapanPostConfiguration {
            return BarcodeFormatJapanPostConfiguration()
        }

        fun barcodeFormatRoyalMailConfiguration(): BarcodeFormatRoyalMailConfiguration {
            return BarcodeFormatRoyalMailConfiguration()
        }

        fun barcodeFormatRoyalTntPostConfiguration(): BarcodeFormatRoyalTntPostConfiguration {
            return BarcodeFormatRoyalTntPostConfiguration()
        }

        fun barcodeFormatUspsIntelligentMailConfiguration(): BarcodeFormatUspsIntelligentMailConfiguration {
            return BarcodeFormatUspsIntelligentMailConfiguration()
        }

        fun barcodeFormatPharmaCodeTwoTrackConfiguration(): BarcodeFormatPharmaCodeTwoTrackConfiguration {
            return BarcodeFormatPharmaCodeTwoTrackConfiguration()
        }
    }
}

/*
 * Groups the four-state barcode format configurations under one sealed parent and builds the right
 * child from a map by reading its _type entry. invoke maps each of six type strings to that
 * subclass's map constructor. The named factory functions return each subclass with its default
 * settings. @JvmStatic lets Java callers reach all of these as static methods on the class.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable

/**
 *  Base class for all four state barcode formats.
 */
sealed class BarcodeFormatFourStateConfigurationBase : BarcodeFormatConfigurationBase(), Parcelable {
    /**
     * Narrows clone's return type so a copy of any four-state configuration stays typed as this
     * base.
     */
    public abstract override fun clone(): BarcodeFormatFourStateConfigurationBase

    companion object {
        @JvmStatic
        fun invoke(source: Map<String, Any?>): BarcodeFormatFourStateConfigurationBase {
            // Matching uses the exact _type string, so a value with different casing or spelling
            // falls to the else branch.
            return when (source["_type"]) {
                "BarcodeFormatAustraliaPostConfiguration" -> {
                    BarcodeFormatAustraliaPostConfiguration(source)
                }

                "BarcodeFormatJapanPostConfiguration" -> {
                    BarcodeFormatJapanPostConfiguration(source)
                }

                "BarcodeFormatRoyalMailConfiguration" -> {
                    BarcodeFormatRoyalMailConfiguration(source)
                }

                "BarcodeFormatRoyalTNTPostConfiguration" -> {
                    // The key uses the capitalised TNT spelling, and only that exact string
                    // selects BarcodeFormatRoyalTntPostConfiguration.
                    BarcodeFormatRoyalTntPostConfiguration(source)
                }

                "BarcodeFormatUSPSIntelligentMailConfiguration" -> {
                    BarcodeFormatUspsIntelligentMailConfiguration(source)
                }

                "BarcodeFormatPharmaCodeTwoTrackConfiguration" -> {
                    BarcodeFormatPharmaCodeTwoTrackConfiguration(source)
                }

                else -> {
                    // A missing _type reads as null and also ends here, giving the message
                    // "Unknown child class name: null".
                    throw IllegalArgumentException("Unknown child class name: " + source["_type"])
                }
            }
        }

        @JvmStatic
        fun barcodeFormatAustraliaPostConfiguration(): BarcodeFormatAustraliaPostConfiguration {
            return BarcodeFormatAustraliaPostConfiguration()
        }

        @JvmStatic
        fun barcodeFormatJapanPostConfiguration(): BarcodeFormatJapanPostConfiguration {
            return BarcodeFormatJapanPostConfiguration()
        }

        @JvmStatic
        fun barcodeFormatRoyalMailConfiguration(): BarcodeFormatRoyalMailConfiguration {
            return BarcodeFormatRoyalMailConfiguration()
        }

        @JvmStatic
        fun barcodeFormatRoyalTntPostConfiguration(): BarcodeFormatRoyalTntPostConfiguration {
            return BarcodeFormatRoyalTntPostConfiguration()
        }

        @JvmStatic
        fun barcodeFormatUspsIntelligentMailConfiguration(): BarcodeFormatUspsIntelligentMailConfiguration {
            return BarcodeFormatUspsIntelligentMailConfiguration()
        }

        @JvmStatic
        fun barcodeFormatPharmaCodeTwoTrackConfiguration(): BarcodeFormatPharmaCodeTwoTrackConfiguration {
            return BarcodeFormatPharmaCodeTwoTrackConfiguration()
        }
    }
}

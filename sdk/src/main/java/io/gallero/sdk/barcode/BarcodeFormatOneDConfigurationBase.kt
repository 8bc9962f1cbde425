/*
 * Holds the sealed base type for one-dimensional barcode format settings. It declares three
 * settings that every subclass must store and a clone that returns this same base type. Its
 * companion rebuilds the matching subclass from a map by reading that map's "_type" string. It
 * also offers one no-argument factory per subclass. @JvmStatic lets Java callers reach these
 * companion methods directly on the class.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable

/**
 * Being sealed, it can only be extended within this module and package, which keeps the
 * companion's list of subclasses closed.
 */
sealed class BarcodeFormatOneDConfigurationBase : BarcodeFormatConfigurationBase(), Parcelable {
    /**
     * Abstract, so each subclass supplies its own backing field and default for this value.
     */
    abstract var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int


    abstract var minimum1DQuietZoneSize: Int


    abstract var oneDConfirmationMode: OneDConfirmationMode


    /**
     * The narrowed return type lets callers clone a one-dimensional configuration without casting
     * back from the parent type.
     */
    abstract override fun clone(): BarcodeFormatOneDConfigurationBase

    companion object {
        /**
         * Being an invoke operator, this lets callers write
         * BarcodeFormatOneDConfigurationBase(map) as if calling a constructor. Matching is on the
         * exact "_type" string. Two keys are spelled differently from their classes:
         * "BarcodeFormatITFConfiguration" builds BarcodeFormatItfConfiguration, and
         * "BarcodeFormatMSIPlesseyConfiguration" builds BarcodeFormatMsiPlesseyConfiguration. If
         * "_type" is absent, the lookup yields null, no branch matches, and the message reads
         * "Unknown child class name: null".
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatOneDConfigurationBase {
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
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Each factory below just calls that subclass's no-argument constructor, giving Java code
         * a static entry point for it.
         */
        @JvmStatic
        fun barcodeFormatCodabarConfiguration(): BarcodeFormatCodabarConfiguration {
            return BarcodeFormatCodabarConfiguration()
        }

        @JvmStatic
        fun barcodeFormatCode11Configuration(): BarcodeFormatCode11Configuration {
            return BarcodeFormatCode11Configuration()
        }

        @JvmStatic
        fun barcodeFormatCode39Configuration(): BarcodeFormatCode39Configuration {
            return BarcodeFormatCode39Configuration()
        }

        @JvmStatic
        fun barcodeFormatCode93Configuration(): BarcodeFormatCode93Configuration {
            return BarcodeFormatCode93Configuration()
        }

        @JvmStatic
        fun barcodeFormatCode128Configuration(): BarcodeFormatCode128Configuration {
            return BarcodeFormatCode128Configuration()
        }

        @JvmStatic
        fun barcodeFormatCode2Of5Configuration(): BarcodeFormatCode2Of5Configuration {
            return BarcodeFormatCode2Of5Configuration()
        }

        @JvmStatic
        fun barcodeFormatDataBarConfiguration(): BarcodeFormatDataBarConfiguration {
            return BarcodeFormatDataBarConfiguration()
        }

        @JvmStatic
        fun barcodeFormatDataBarExpandedConfiguration(): BarcodeFormatDataBarExpandedConfiguration {
            return BarcodeFormatDataBarExpandedConfiguration()
        }

        @JvmStatic
        fun barcodeFormatDataBarLimitedConfiguration(): BarcodeFormatDataBarLimitedConfiguration {
            return BarcodeFormatDataBarLimitedConfiguration()
        }

        @JvmStatic
        fun barcodeFormatItfConfiguration(): BarcodeFormatItfConfiguration {
            return BarcodeFormatItfConfiguration()
        }

        @JvmStatic
        fun barcodeFormatMsiPlesseyConfiguration(): BarcodeFormatMsiPlesseyConfiguration {
            return BarcodeFormatMsiPlesseyConfiguration()
        }

        @JvmStatic
        fun barcodeFormatUpcEanConfiguration(): BarcodeFormatUpcEanConfiguration {
            return BarcodeFormatUpcEanConfiguration()
        }

        /**
         * This is the last factory and pairs with the "BarcodeFormatPharmaCodeConfiguration"
         * branch above. A new subclass needs both a branch there and a factory here.
         */
        @JvmStatic
        fun barcodeFormatPharmaCodeConfiguration(): BarcodeFormatPharmaCodeConfiguration {
            return BarcodeFormatPharmaCodeConfiguration()
        }
    }
}

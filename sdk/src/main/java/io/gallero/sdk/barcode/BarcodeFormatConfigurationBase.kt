/*
 * Defines the common shape of the per-format barcode configurations: each one can be written into
 * an Android Parcel, copied with clone(), and turned into JSON, and it exposes a type name, a
 * regex filter, a minimum size score and a quiet-zone flag. A configuration can be built in two
 * ways: from a map, where the companion reads only the "_type" entry and leaves every other entry
 * to the chosen subclass constructor, or from one of the no-argument factory functions. The
 * @JvmStatic markers let Java code call these entry points on the class itself.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * Because the class is sealed, all its subclasses live in this module and package. That is what
 * lets invoke list them by hand. A new subclass also needs a branch in invoke, or maps naming it
 * will throw, and it needs its own factory function below.
 */
sealed class BarcodeFormatConfigurationBase : Parcelable {

    /**
     * Holds the discriminator string that invoke matches on. These strings do not always follow
     * the class names: "BarcodeFormatITFConfiguration" maps to BarcodeFormatItfConfiguration and
     * "BarcodeFormatQRCodeConfiguration" maps to BarcodeFormatQrCodeConfiguration. So a class name
     * cannot be turned into its "_type" by simple rules; the when table below is the only mapping.
     */
    abstract val _type: String
    /**
     * These three settings are abstract vars, so every subclass must give both a getter and a
     * setter, and any holder of a reference can change them in place.
     */
    abstract var regexFilter: String
    abstract var minimumSizeScore: Double
    abstract var addAdditionalQuietZone: Boolean

    /**
     * The declared return type is the base class, so a caller that needs subclass members must
     * cast the result back to the concrete type.
     */
    abstract fun clone(): BarcodeFormatConfigurationBase

    /**
     * Kotlin does not let an override restate a default value, so every subclass inherits this
     * default of ToJsonConfiguration.default(). The default is evaluated afresh on each call that
     * leaves out the argument. Java callers get no overload without the parameter and must pass a
     * configuration themselves.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Holds both ways of creating configurations. Because invoke is an operator, Kotlin code can
     * write BarcodeFormatConfigurationBase(map) as if calling a constructor, while Java calls
     * BarcodeFormatConfigurationBase.invoke(map).
     */
    companion object {

        /** Creates the concrete configuration named by the "_type" entry of [source]. */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatConfigurationBase {
            // The lookup yields Any?, and each branch is an equality test against a String
            // literal. A missing "_type" key gives null, and a value that is not a String never
            // equals any literal, so both cases fall to else. For example, {"_type":
            // "BarcodeFormatITFConfiguration"} selects the ITF branch and passes the whole map,
            // "_type" included, to that constructor. Branch order does not matter because the
            // matches are exact.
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
                else -> {
                    // The message embeds the raw value, so a map with no "_type" entry produces
                    // "Unknown child class name: null". Callers that deserialize data they do not
                    // control must catch this exception or check the key first.
                    throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
                }
            }
        }

        /**
         * Each factory returns its concrete type rather than the base class, so callers can reach
         * format-specific members without a cast.
         */
        @JvmStatic
        fun barcodeFormatCodabarConfiguration(): BarcodeFormatCodabarConfiguration {
            // Every call constructs a new object, so two callers never share an instance and may
            // each change its settings freely.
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

        /**
         * The factory and class use "Itf" casing, while the "_type" string matched in invoke uses
         * "ITF"; keep the two spellings apart when renaming.
         */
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

        @JvmStatic
        fun barcodeFormatPharmaCodeConfiguration(): BarcodeFormatPharmaCodeConfiguration {
            return BarcodeFormatPharmaCodeConfiguration()
        }

        @JvmStatic
        fun barcodeFormatAztecConfiguration(): BarcodeFormatAztecConfiguration {
            return BarcodeFormatAztecConfiguration()
        }

        /**
         * Like the ITF case, the class and factory spell "QrCode" while invoke matches "QRCode",
         * and the PDF417 factories below differ from their type strings in the same way.
         */
        @JvmStatic
        fun barcodeFormatQrCodeConfiguration(): BarcodeFormatQrCodeConfiguration {
            return BarcodeFormatQrCodeConfiguration()
        }

        @JvmStatic
        fun barcodeFormatPdf417Configuration(): BarcodeFormatPdf417Configuration {
            return BarcodeFormatPdf417Configuration()
        }

        @JvmStatic
        fun barcodeFormatMicroPdf417Configuration(): BarcodeFormatMicroPdf417Configuration {
            return BarcodeFormatMicroPdf417Configuration()
        }

        @JvmStatic
        fun barcodeFormatDataMatrixConfiguration(): BarcodeFormatDataMatrixConfiguration {
            return BarcodeFormatDataMatrixConfiguration()
        }

        @JvmStatic
        fun barcodeFormatMaxiCodeConfiguration(): BarcodeFormatMaxiCodeConfiguration {
            return BarcodeFormatMaxiCodeConfiguration()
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

        @JvmStatic
        fun barcodeFormatGs1CompositeConfiguration(): BarcodeFormatGs1CompositeConfiguration {
            return BarcodeFormatGs1CompositeConfiguration()
        }

        /**
         * The four Common factories come after the format-specific ones, matching the branch order
         * in invoke. Their default settings come from the no-argument constructors, not from
         * anything in this class.
         */
        @JvmStatic
        fun barcodeFormatCommonOneDConfiguration(): BarcodeFormatCommonOneDConfiguration {
            return BarcodeFormatCommonOneDConfiguration()
        }

        @JvmStatic
        fun barcodeFormatCommonTwoDConfiguration(): BarcodeFormatCommonTwoDConfiguration {
            return BarcodeFormatCommonTwoDConfiguration()
        }

        @JvmStatic
        fun barcodeFormatCommonFourStateConfiguration(): BarcodeFormatCommonFourStateConfiguration {
            return BarcodeFormatCommonFourStateConfiguration()
        }

        /**
         * Unlike invoke, this factory path reads no map, so it can never throw for an unknown type
         * name.
         */
        @JvmStatic
        fun barcodeFormatCommonConfiguration(): BarcodeFormatCommonConfiguration {
            return BarcodeFormatCommonConfiguration()
        }
    }

}

/*
 * Declares the settings that every one-dimensional barcode format shares and builds the right
 * concrete subclass from a map. Because the class is sealed, its subclasses are a closed set. The
 * three properties are abstract vars, so each subclass must supply a mutable override for each of
 * them. Calling BarcodeFormatOneDConfigurationBase(map) reaches the companion's invoke operator.
 * That operator reads the map's "_type" string, picks the matching subclass and passes the whole
 * map on to that subclass's map constructor. The remaining companion functions return default
 * instances without needing any map.
 */
package io.gallero.sdk.kmp.barcode

sealed class BarcodeFormatOneDConfigurationBase(

) : BarcodeFormatConfigurationBase() {
    /**
     * Subclasses decide the default and how it is read from a map.
     */
    abstract var minimum1DQuietZoneSize: Int

    abstract var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int

    abstract var oneDConfirmationMode: OneDConfirmationMode

    companion object {
        /**
         * The lookup compares "_type" exactly and is case-sensitive. Some tags differ in spelling
         * from their class names, for example "BarcodeFormatITFConfiguration" builds
         * BarcodeFormatItfConfiguration. As a worked case, {"_type":
         * "BarcodeFormatCode39Configuration", "minimum1DQuietZoneSize": 6} is passed unchanged to
         * BarcodeFormatCode39Configuration(source), and that constructor reads the remaining keys.
         * The branches recognize thirteen tags.
         */
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatOneDConfigurationBase {
            return when (source["_type"]) {
                "BarcodeFormatCodabarConfiguration" -> {
                    BarcodeFormatCodabarConfiguration(source)
                }
                "BarcodeFormatCode11Configuration" -> {
                    BarcodeFormatCode11Configuration(source)
                }
                "BarcodeFormatCode39Configuration" -> {
                    BarcodeFormatCode39Configuration(source)
                }
                "BarcodeFormatCode93Configuration" -> {
                    BarcodeFormatCode93Configuration(source)
                }
                "BarcodeFormatCode128Configuration" -> {
                    BarcodeFormatCode128Configuration(source)
                }
                "BarcodeFormatCode2Of5Configuration" -> {
                    BarcodeFormatCode2Of5Configuration(source)
                }
                "BarcodeFormatDataBarConfiguration" -> {
                    BarcodeFormatDataBarConfiguration(source)
                }
                "BarcodeFormatDataBarExpandedConfiguration" -> {
                    BarcodeFormatDataBarExpandedConfiguration(source)
                }
                "BarcodeFormatDataBarLimitedConfiguration" -> {
                    BarcodeFormatDataBarLimitedConfiguration(source)
                }
                "BarcodeFormatITFConfiguration" -> {
                    BarcodeFormatItfConfiguration(source)
                }
                "BarcodeFormatMSIPlesseyConfiguration" -> {
                    BarcodeFormatMsiPlesseyConfiguration(source)
                }
                "BarcodeFormatUpcEanConfiguration" -> {
                    BarcodeFormatUpcEanConfiguration(source)
                }
                "BarcodeFormatPharmaCodeConfiguration" -> {
                    BarcodeFormatPharmaCodeConfiguration(source)
                }

                else -> {
                    // A missing "_type" key gives null, so the message reads "Unknown child class
                    // name: null". Any unlisted string, such as a two-dimensional tag, fails the
                    // same way.
                    throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
                }
            }
        }

        /**
         * Each factory calls a subclass's no-argument constructor, so it returns that format's own
         * defaults and never goes through the "_type" dispatch.
         */
        fun barcodeFormatCodabarConfiguration(): BarcodeFormatCodabarConfiguration = BarcodeFormatCodabarConfiguration()
        fun barcodeFormatCode11Configuration(): BarcodeFormatCode11Configuration = BarcodeFormatCode11Configuration()
        fun barcodeFormatCode39Configuration(): BarcodeFormatCode39Configuration = BarcodeFormatCode39Configuration()
        fun barcodeFormatCode93Configuration(): BarcodeFormatCode93Configuration = BarcodeFormatCode93Configuration()
        fun barcodeFormatCode128Configuration(): BarcodeFormatCode128Configuration = BarcodeFormatCode128Configuration()
        fun barcodeFormatCode2Of5Configuration(): BarcodeFormatCode2Of5Configuration = BarcodeFormatCode2Of5Configuration()
        fun barcodeFormatDataBarConfiguration(): BarcodeFormatDataBarConfiguration = BarcodeFormatDataBarConfiguration()
        fun barcodeFormatDataBarExpandedConfiguration(): BarcodeFormatDataBarExpandedConfiguration =
            BarcodeFormatDataBarExpandedConfiguration()
        fun barcodeFormatDataBarLimitedConfiguration(): BarcodeFormatDataBarLimitedConfiguration =
            BarcodeFormatDataBarLimitedConfiguration()
        fun barcodeFormatItfConfiguration(): BarcodeFormatItfConfiguration = BarcodeFormatItfConfiguration()
        fun barcodeFormatMsiPlesseyConfiguration(): BarcodeFormatMsiPlesseyConfiguration = BarcodeFormatMsiPlesseyConfiguration()
        fun barcodeFormatUpcEanConfiguration(): BarcodeFormatUpcEanConfiguration = BarcodeFormatUpcEanConfiguration()
        fun barcodeFormatPharmaCodeConfiguration(): BarcodeFormatPharmaCodeConfiguration = BarcodeFormatPharmaCodeConfiguration()
    }
}

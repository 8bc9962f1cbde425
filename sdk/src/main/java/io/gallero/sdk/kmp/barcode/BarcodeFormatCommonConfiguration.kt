package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Data class with mutable properties. Equality, hashCode and copy cover only the constructor
 * properties, so _type takes no part in them.
 */
data class BarcodeFormatCommonConfiguration(

        /**
         * Regular expression for filtering the result.
         *
         */
        override var regexFilter: String = "",
        /**
         * The minimal sub sampling coefficient for source image subsampling
         * during the barcode recognition process.
         * The recognized size of a barcode image must be equal to or bigger than
         * this value multiplied by 100. Must be in the interval [0;1]. Default is 0.0.
         *
         */
        override var minimumSizeScore: Double = 0.0,
        /**
         * Option to add an additional quiet zone.
         * By default this is "false" (OFF, recommended value).
         *
         */
        override var addAdditionalQuietZone: Boolean = false,
        /**
         * The minimal 1D quiet zone size in pixels (has to be 0 or bigger).
         *
         */
        var minimum1DQuietZoneSize: Int = 6,
        /**
         * Minimum count of equal frames in a row with equal barcode recognition results,
         * representing required stability level. Default value is 1.
         * This setting can be used with the barcode tracking mode for detecting
         * a barcode with a mobile camera device or it can be used with some additional logic
         * to filter out false detections.
         *
         */
        var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
        /**
         * Removes the check digit from (E|UPC)-A/E barcodes (e.g. when scanning these barcodes
         * you will only get the 11-char UPC as the result; without the final checksum digit,
         * it easy to re-calculate this digit when needed). For other symbologies (EAN-8 etc.)
         * this property does not have any effect.
         * Default is false.
         *
         */
        var stripCheckDigits: Boolean = false,
        /**
         * Sets the range of valid lengths of the decoded text.
         * All codes with less than or more characters are not provided via the results.
         * Default minimum value is 1.
         * Assign 0 to this if no limitation should be used.
         *
         */
        var minimumTextLength: Int = 1,
        /**
         * Sets the range of valid lengths of the decoded text.
         * All codes with more or less characters are not provided via the results.
         * Default maximum value is 0 ("no limit").
         * Assign 0 to this if no limitation should be used.
         *
         */
        var maximumTextLength: Int = 0,
        /**
         * How GS1 AI content is handled. Default is value `PARSE`.
         * This parsing **requires that the data starts with
         * a valid AI**, otherwise the normal un-parsed data is returned.
         *
         */
        var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
        /**
         * Whether or not enable strict mode decoding GS1-encoded QR codes.
         * Default is `Strict` mode.
         *
         */
        var strictMode: Boolean = true,
        /**
         * How one dimensional barcodes should be confirmed.
         * Default is `Thorough`.
         *
         */
        var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
        /**
         * The barcode formats to scan for. Note that the more types you
         * specify, the slower will be the recognition process.
         *
         */
        var formats: List<BarcodeFormat> = listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.DATABAR,
            BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.ITF,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
        )
): BarcodeFormatConfigurationBase() {
    override val _type: String = "BarcodeFormatCommonConfiguration"
    /**
     * Secondary constructor for a decoded JSON map. A missing key falls back to the same default
     * as the primary constructor, so keep the two sets of defaults in sync. A key that is present
     * but holds null or a value of the wrong type fails the cast and throws, rather than falling
     * back. Numbers are read through Number, so 6 and 6.0 are both accepted; toInt truncates, so
     * 6.9 becomes 6. No ranges are checked here.
     */
    constructor(source: Map<String, Any?>) : this (
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList() else listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.ITF,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E
    ))

    /**
     * Every constructor property is written, including defaults, so the output never depends on
     * the reader's defaults.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            // This literal must match _type, since it is the discriminator written alongside the
            // fields.
            put("_type", JsonPrimitive("BarcodeFormatCommonConfiguration"))
            put("regexFilter", JsonPrimitive(regexFilter))
            put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
            put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
            put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
            put("stripCheckDigits", JsonPrimitive(stripCheckDigits))
            put("minimumTextLength", JsonPrimitive(minimumTextLength))
            put("maximumTextLength", JsonPrimitive(maximumTextLength))
            // Enums go through their own toJson, and the map constructor reads them back with
            // fromJson, so the two spellings must stay in agreement.
            put("gs1Handling", gs1Handling.toJson())
            put("strictMode", JsonPrimitive(strictMode))
            put("oneDConfirmationMode", oneDConfirmationMode.toJson())
            // Formats are written in list order, so a round trip keeps both order and duplicates.
            put("formats", buildJsonArray {
                formats.forEach { add(it.toJson()) }
            })
        }
    }
        companion object {

        /**
         * Helper method for instantiating using a configuration in JSON string
         *
         */
        fun fromJson(jsonString: String): BarcodeFormatCommonConfiguration {
            // parseToJsonElement throws on malformed text, and jsonObject throws when the
            // top-level value is not an object, such as an array or a primitive.
            return BarcodeFormatCommonConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Helper method for getting default instance.
         *
         */
        fun `default`(): BarcodeFormatCommonConfiguration {
            // Same as calling the no-argument constructor. Each call returns a new mutable
            // instance, so changing one never affects another.
            return BarcodeFormatCommonConfiguration()
        }

    }
    
 fun toJsonString(config: ToJsonConfiguration): String {
        // Encodes the tree built by toJson with the default Json instance, which gives compact
        // output with no pretty printing.
        return Json.encodeToString(toJson(config));
    }
}

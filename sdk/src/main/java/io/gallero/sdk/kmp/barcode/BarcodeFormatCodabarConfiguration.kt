/*
 * Holds the Codabar barcode scanning settings and converts them to and from JSON. The map
 * constructor reads each key only when it is present and otherwise uses the same defaults as the
 * primary constructor. toJson writes every field plus a "_type" tag under the same key names that
 * the map constructor reads. fromJson parses a string, converts it to a map with fromJsonObject
 * and passes that map to the map constructor.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Codabar format settings.
 *
 * @property minimumTextLength Defines the minimum number of characters for Codabar.
 * @property maximumTextLength Defines the maximum number of characters for Codabar.
 *                            Defaults to 0.
 * @property enableOneDBlurScanner Enables or disables the one dimensional blur scanner.
 * Defaults to 'true'.
 * @property returnStartEnd If `True`, the returned barcode text contains the start and stop
 * characters. If `False`, only the data between them is returned.
 */
data class BarcodeFormatCodabarConfiguration internal constructor(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int =
        1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var enableOneDBlurScanner: Boolean = true,
    var returnStartEnd: Boolean = false,
) :
    BarcodeFormatOneDConfigurationBase() {

    /**
     * This must stay equal to the literal that toJson writes at "_type", because toJson does not
     * read this property.
     */
    override val _type: String = "BarcodeFormatCodabarConfiguration"

    /**
     * Numbers are cast through Number, so an integral or floating value is accepted:
     * {"maximumTextLength": 12.0} gives 12. A key that is present but holds null or the wrong type
     * fails its cast and throws, rather than falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        enableOneDBlurScanner = if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true,
        returnStartEnd = if (source.containsKey("returnStartEnd")) source["returnStartEnd"] as Boolean else false,
    )

    /**
     * Fields are written in declaration order, and each key matches one read by the map
     * constructor, so fromJson(toJsonString(x)) rebuilds an equal instance.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("BarcodeFormatCodabarConfiguration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        // The enum writes its own JSON form, and the map constructor reads it back as a String
        // through OneDConfirmationMode.fromJson.
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        put("minimumTextLength", JsonPrimitive(minimumTextLength))
        put("maximumTextLength", JsonPrimitive(maximumTextLength))
        put("enableOneDBlurScanner", JsonPrimitive(enableOneDBlurScanner))
        put("returnStartEnd", JsonPrimitive(returnStartEnd))
    }

    /**
     * Encodes with the default Json instance, giving compact output.
     */
    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {

        // Returns the primary constructor defaults, for example minimumTextLength 1,
        // maximumTextLength 0 and minimum1DQuietZoneSize 6.
        fun default(): BarcodeFormatCodabarConfiguration =
            BarcodeFormatCodabarConfiguration()

        // Keys missing from the input take their defaults. Input whose top level is not a JSON
        // object throws when jsonObject is read.
        fun fromJson(jsonString: String): BarcodeFormatCodabarConfiguration = BarcodeFormatCodabarConfiguration(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
        )
    }
}

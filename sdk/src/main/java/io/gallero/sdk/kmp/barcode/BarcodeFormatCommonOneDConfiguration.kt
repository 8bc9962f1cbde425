/*
 * Holds the settings for one-dimensional barcode recognition and converts them to and from JSON.
 * toJson writes every field plus a "_type" tag into a JsonObject, and toJsonString encodes that
 * object as text. fromJson parses text into a JsonObject, turns it into a map with fromJsonObject,
 * and passes that map to the secondary constructor. That constructor falls back to the same
 * defaults as the primary constructor for any missing key, so each default is written twice and
 * both copies must change together.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * All properties are var, so equals and hashCode, which are generated from these constructor
 * properties, change whenever a field is changed after creation. The default formats list holds 21
 * one-dimensional symbologies.
 */
public data class BarcodeFormatCommonOneDConfiguration(
    public override var regexFilter: String = "",
    public override var minimumSizeScore: Double = 0.0,
    public override var addAdditionalQuietZone: Boolean = false,
    public var minimum1DQuietZoneSize: Int = 6,
    public var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    public var stripCheckDigits: Boolean = false,
    public var minimumTextLength: Int = 1,
    public var maximumTextLength: Int = 0,
    public var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    public var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    public var formats: List<BarcodeFormat> = listOf(BarcodeFormat.CODABAR, BarcodeFormat.CODE_11, BarcodeFormat.CODE_25, BarcodeFormat.CODE_32, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.DATABAR, BarcodeFormat.DATABAR_EXPANDED, BarcodeFormat.DATABAR_LIMITED, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.IATA_2_OF_5, BarcodeFormat.INDUSTRIAL_2_OF_5, BarcodeFormat.ITF, BarcodeFormat.MSI_PLESSEY, BarcodeFormat.PHARMA_CODE, BarcodeFormat.PZN_7, BarcodeFormat.PZN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)
) : BarcodeFormatConfigurationBase() {
    /**
     * Each key written here is the same key the map constructor reads, so a value written by
     * toJson is read back into the same field. The enum fields and the formats list are written
     * through their own toJson methods.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        // The tag string matches the _type property.
        put("_type", JsonPrimitive("BarcodeFormatCommonOneDConfiguration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        put("stripCheckDigits", JsonPrimitive(stripCheckDigits))
        put("minimumTextLength", JsonPrimitive(minimumTextLength))
        put("maximumTextLength", JsonPrimitive(maximumTextLength))
        // The enum value is stored in whatever form Gs1Handling.toJson produces, and the map
        // constructor reads it back with a cast to String.
        put("gs1Handling", gs1Handling.toJson())
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        // The array keeps the list order. An empty list is written as an empty array, not left
        // out, so reading it back gives an empty list instead of the default.
        put("formats", buildJsonArray { formats.forEach { item -> add(item.toJson()) } })
    }

    /**
     * Encodes with the default Json instance, so the output is compact.
     */
    public fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    /**
     * Type tag for this configuration, equal to the "_type" value that toJson writes.
     */
    override val _type: String = "BarcodeFormatCommonOneDConfiguration"

    public companion object {
        /**
         * Returns a new instance with every default each time it is called.
         */
        public fun default_(): BarcodeFormatCommonOneDConfiguration = BarcodeFormatCommonOneDConfiguration()

        /**
         * A malformed string makes parseToJsonElement throw. Valid JSON that is not an object
         * makes the jsonObject accessor throw.
         */
        public fun fromJson(jsonString: String): BarcodeFormatCommonOneDConfiguration = BarcodeFormatCommonOneDConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * Presence is checked with containsKey, so a key that is present but holds null still reaches
     * the cast and throws. Any Number is accepted for numeric fields; toInt cuts off the fraction,
     * so 6.9 becomes 6. A value of the wrong type causes a cast exception.
     */
    public constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { item -> BarcodeFormat.fromJson(item as String) }.toList() else listOf(BarcodeFormat.CODABAR, BarcodeFormat.CODE_11, BarcodeFormat.CODE_25, BarcodeFormat.CODE_32, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.DATABAR, BarcodeFormat.DATABAR_EXPANDED, BarcodeFormat.DATABAR_LIMITED, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.IATA_2_OF_5, BarcodeFormat.INDUSTRIAL_2_OF_5, BarcodeFormat.ITF, BarcodeFormat.MSI_PLESSEY, BarcodeFormat.PHARMA_CODE, BarcodeFormat.PZN_7, BarcodeFormat.PZN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)
    )
}

/*
 * Holds the DATA_BAR_EXPANDED barcode settings as a mutable data class and converts them to and
 * from JSON. Writing goes through toJson, which emits a "_type" entry plus one key per property,
 * and toJsonString, which serialises that object to text. Reading runs the other way: fromJson
 * parses a string, turns the root object into a map with fromJsonObject, and hands it to the map
 * constructor. That constructor falls back to the primary constructor's defaults for absent keys.
 * A key that is present must hold a value of the expected type, since a null or mismatched value
 * fails the cast.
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
 * 1D specific configuration for barcode format DATA_BAR_EXPANDED.
 *
 * @param gs1Handling Whether or not a GS1 barcode should be parsed. Default: PARSE.
 */
public data class BarcodeFormatDataBarExpandedConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    public var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatOneDConfigurationBase() {

    /**
     * Written first by toJson under the "_type" key; the map constructor never reads it, so it
     * stays fixed across a JSON round trip.
     */
    override val _type: String = "BarcodeFormatDataBarExpandedConfiguration"

    /**
     * Creates a BarcodeFormatDataBarExpandedConfiguration from a map, using defaults for missing keys.
     */
    public constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * Key names match those the map constructor reads, so parsing this output restores every
     * property. Numeric fields are cast to Number on the way back, so either an integer or a
     * decimal form converts, e.g. 0 becomes 0.0 for minimumSizeScore.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(this@BarcodeFormatDataBarExpandedConfiguration._type))
        put("regexFilter", JsonPrimitive(this@BarcodeFormatDataBarExpandedConfiguration.regexFilter))
        put("minimumSizeScore", JsonPrimitive(this@BarcodeFormatDataBarExpandedConfiguration.minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(this@BarcodeFormatDataBarExpandedConfiguration.addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(this@BarcodeFormatDataBarExpandedConfiguration.minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(this@BarcodeFormatDataBarExpandedConfiguration.minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        // Enum values use their own toJson, which pairs with the fromJson call on a String in the
        // map constructor.
        put("oneDConfirmationMode", this@BarcodeFormatDataBarExpandedConfiguration.oneDConfirmationMode.toJson())
        put("gs1Handling", this@BarcodeFormatDataBarExpandedConfiguration.gs1Handling.toJson())
    }

    /**
     * Uses the default Json instance, so the output is compact, unindented JSON.
     */
    public fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.Companion.serializer(), toJson(config))

    /**
     * fromJson throws if the text is not valid JSON or its root is not an object. default_ gives
     * the same values as the no-argument constructor.
     */
    public companion object {
        /**
         * Creates a new BarcodeFormatDataBarExpandedConfiguration with default values.
         */
        public fun default_(): BarcodeFormatDataBarExpandedConfiguration = BarcodeFormatDataBarExpandedConfiguration()

        /**
         * Creates a new BarcodeFormatDataBarExpandedConfiguration from a JSON string.
         */
        public fun fromJson(jsonString: String): BarcodeFormatDataBarExpandedConfiguration = BarcodeFormatDataBarExpandedConfiguration(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
        )
    }
}

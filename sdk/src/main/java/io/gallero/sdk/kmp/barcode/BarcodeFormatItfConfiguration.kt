/*
 * Holds the ITF barcode settings as mutable properties with defaults. toJson writes them to a JSON
 * object, and fromJson reads them back by parsing a string and passing the converted object to the
 * map-based constructor below. That constructor reads the same keys toJson writes and falls back
 * to the primary constructor's defaults for any missing key, so a serialized instance round-trips
 * to an equal one.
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
 * Barcode configuration for format - ITF
 */
data class BarcodeFormatItfConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var enableOneDBlurScanner: Boolean = true,
) : BarcodeFormatOneDConfigurationBase() {
    /**
     * Written first in the JSON output as the type tag; the map-based constructor never reads it,
     * so it cannot be changed through JSON.
     */
    override val _type: String = "BarcodeFormatITFConfiguration"

    /**
     * Each key name must match the key the map-based constructor looks up, or that value silently
     * reverts to its default when read back.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(_type))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        // Delegated to the enum's own serializer; reading goes back through
        // OneDConfirmationMode.fromJson, which the constructor gives the value cast to a String.
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        put("minimumTextLength", JsonPrimitive(minimumTextLength))
        put("maximumTextLength", JsonPrimitive(maximumTextLength))
        put("enableOneDBlurScanner", JsonPrimitive(enableOneDBlurScanner))
    }

    /**
     * Uses the default Json instance, so the output is compact single-line JSON.
     */
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    /**
     * default_() builds the same value as calling the primary constructor with no arguments.
     */
    companion object {
        /**
         * Configuration with default values
         */
        fun default_() = BarcodeFormatItfConfiguration()
        // Throws if the string is not valid JSON or its top level is not an object; a present key
        // whose value has the wrong type or is null fails its cast in the constructor.
        fun fromJson(jsonString: String): BarcodeFormatItfConfiguration =
            BarcodeFormatItfConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    /**
     * Create configuration from serializable data
     * @param source   serializable data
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
    )
}

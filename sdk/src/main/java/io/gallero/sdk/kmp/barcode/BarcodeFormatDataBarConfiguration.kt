/*
 * Holds the settings for reading GS1 DataBar 1D barcodes and converts them to and from JSON. The
 * map constructor and the `fromJson` factory read settings in, and `toJson` and `toJsonString`
 * write them out. A round trip goes `toJsonString`, then `fromJson`, then `fromJsonObject`, then
 * the map constructor. Any key missing on input falls back to the same default that the primary
 * constructor uses.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Shared barcode configuration for GS1Databar-1D-codes.
 *
 * @param gs1Handling Defines how GS1 barcodes like GS1 Datamatrix or EAN128 are treated.
 */
data class BarcodeFormatDataBarConfiguration(
    override var regexFilter: String = "",

    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    // barcode-specific fields
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatOneDConfigurationBase() {

    /**
     * This must match the `_type` literal that `toJson` writes, because both name the same type.
     */
    override val _type: String = "BarcodeFormatDataBarConfiguration"

    /**
     * A key that is present but holds null or a value of the wrong type throws instead of using
     * the default. Numeric keys are read through `Number`, so an integer or a double is accepted.
     * For example, 6.7 for `minimum1DQuietZoneSize` is truncated to 6 by `toInt`.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter"))
            source["regexFilter"] as String else "",

        minimumSizeScore =
            if (source.containsKey("minimumSizeScore"))
                (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone =
            if (source.containsKey("addAdditionalQuietZone"))
                source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize =
            if (source.containsKey("minimum1DQuietZoneSize"))
                (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult =
            if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult"))
                (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode =
            if (source.containsKey("oneDConfirmationMode"))
                OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,

        // barcode-specific fields
        gs1Handling =
            if (source.containsKey("gs1Handling"))
                Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * Every field is always written, including defaults. The `config` argument is not read here.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", kotlinx.serialization.json.JsonPrimitive("BarcodeFormatDataBarConfiguration"))
        put("regexFilter", kotlinx.serialization.json.JsonPrimitive(regexFilter))
        put("minimumSizeScore", kotlinx.serialization.json.JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", kotlinx.serialization.json.JsonPrimitive(addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", kotlinx.serialization.json.JsonPrimitive(minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", kotlinx.serialization.json.JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        // The enums write themselves through their own `toJson`, and the map constructor reads
        // them back through their `fromJson`.
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        put("gs1Handling", gs1Handling.toJson())
    }

    /**
     * Encodes the object from `toJson` as a compact JSON string.
     */
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(
        kotlinx.serialization.json.JsonObject.serializer(), this.toJson(config)
    )

    companion object {
        // The input must parse to a JSON object, or `jsonObject` throws.
        fun fromJson(jsonString: String): BarcodeFormatDataBarConfiguration = BarcodeFormatDataBarConfiguration(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
        )

        // Gives the same values as calling the primary constructor with no arguments.
        fun default(): BarcodeFormatDataBarConfiguration = BarcodeFormatDataBarConfiguration()
    }
}

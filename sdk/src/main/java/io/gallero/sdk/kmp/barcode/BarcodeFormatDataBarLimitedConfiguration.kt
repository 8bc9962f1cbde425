/*
 * Holds the scan settings for one barcode format and converts them to and from JSON. In fromJson,
 * text is parsed into a JsonObject, turned into a map by fromJsonObject and passed to the map
 * constructor, which reads each key it finds and otherwise uses the primary constructor's
 * defaults. toJson writes every field plus a "_type" tag, and toJsonString turns that object into
 * text.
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
 * Defaults here are repeated as fallbacks in the map constructor, so a changed default must be
 * changed in both places.
 */
public data class BarcodeFormatDataBarLimitedConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
) : BarcodeFormatOneDConfigurationBase() {

    /**
     * Matches the literal written as "_type" in toJson.
     */
    override val _type: String = "BarcodeFormatDataBarLimitedConfiguration"

    /*
    * @param source map of field values; missing keys take the defaults
    */
    constructor(source: Map<String, Any?>) : this(
            regexFilter = if(source.containsKey("regexFilter")) source.get("regexFilter") as String else "",
            minimumSizeScore = if(source.containsKey("minimumSizeScore")) (source.get("minimumSizeScore") as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if(source.containsKey("addAdditionalQuietZone")) source.get("addAdditionalQuietZone") as Boolean else false,
            minimum1DQuietZoneSize = if(source.containsKey("minimum1DQuietZoneSize")) (source.get("minimum1DQuietZoneSize") as Number).toInt() else 6,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = if(source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source.get("minimumNumberOfRequiredFramesWithEqualRecognitionResult") as Number).toInt() else 1,
            oneDConfirmationMode = if(source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source.get("oneDConfirmationMode") as String) else OneDConfirmationMode.THOROUGH,
            gs1Handling = if(source.containsKey("gs1Handling")) Gs1Handling.fromJson(source.get("gs1Handling") as String) else Gs1Handling.PARSE,
    )

    /*
    * @param config the configuration of this ToJson method
    * @return JsonObject the instance as a JsonObject.
    */
    override fun toJson(config: ToJsonConfiguration) = buildJsonObject {
        // Written as its own literal rather than from _type, so the two strings must be kept equal
        // by hand.
        put("_type", JsonPrimitive("BarcodeFormatDataBarLimitedConfiguration"))

        put("regexFilter", JsonPrimitive(this@BarcodeFormatDataBarLimitedConfiguration.regexFilter))
        // The map constructor reads this back through Number, so either an integer or a decimal
        // value is accepted and becomes a Double.
        put("minimumSizeScore", JsonPrimitive(this@BarcodeFormatDataBarLimitedConfiguration.minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(this@BarcodeFormatDataBarLimitedConfiguration.addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(this@BarcodeFormatDataBarLimitedConfiguration.minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(this@BarcodeFormatDataBarLimitedConfiguration.minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        // The map constructor expects a String under this key and passes it to
        // OneDConfirmationMode.fromJson.
        put("oneDConfirmationMode", this@BarcodeFormatDataBarLimitedConfiguration.oneDConfirmationMode.toJson())
        put("gs1Handling", this@BarcodeFormatDataBarLimitedConfiguration.gs1Handling.toJson())
    }
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    public companion object {

        // A key with a value of the wrong type makes the constructor's cast throw, and text that
        // is not a JSON object fails in parsing or in jsonObject.
        public fun fromJson(jsonString: String): BarcodeFormatDataBarLimitedConfiguration = BarcodeFormatDataBarLimitedConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Same as the no-argument constructor, for example with minimum1DQuietZoneSize 6 and
        // gs1Handling PARSE.
        public fun default(): BarcodeFormatDataBarLimitedConfiguration = BarcodeFormatDataBarLimitedConfiguration()
    }
}

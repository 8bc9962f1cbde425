/*
 * Holds the scanner settings for the Australia Post four-state barcode format and converts them to
 * and from JSON. Input arrives as a JSON string through the companion's fromJson, which parses it
 * to a JsonObject, turns it into a map with fromJsonObject and hands that map to the secondary
 * constructor. Any key missing from that map falls back to the same default as the primary
 * constructor. On output, toJson writes a fixed _type tag plus every field, and toJsonString
 * encodes that object as text.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatAustraliaPostConfiguration (
 override var regexFilter: String = "",
 override var minimumSizeScore: Double = 0.0,
 override var addAdditionalQuietZone: Boolean = false,
 var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC
    ) : BarcodeFormatFourStateConfigurationBase() {
        
    override val _type: String = "BarcodeFormatAustraliaPostConfiguration"

    /**
     * Each key is read only when present, so a map holding just a regexFilter yields that filter
     * with score 0.0, no additional quiet zone and ALPHA_NUMERIC. minimumSizeScore is cast to
     * Number rather than Double, so an integer 1 in the map becomes 1.0, and the customer format
     * is read as a String and resolved through AustraliaPostCustomerFormat.fromJson.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("australiaPostCustomerFormat")) AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String) else AustraliaPostCustomerFormat.ALPHA_NUMERIC
    )

    /**
     * Serializes the state of this instance into a [JsonObject].
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("BarcodeFormatAustraliaPostConfiguration"))
            put("regexFilter", JsonPrimitive(regexFilter))
            put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
            put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
        }
    }

    /**
     * Serializes the state of this instance into a JSON string.
     */
    fun toJsonString(config: ToJsonConfiguration) =
        Json.encodeToString(
            JsonObject.serializer(),
            toJson(config)
        )


    companion object {

        fun fromJson(jsonString: String): BarcodeFormatAustraliaPostConfiguration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return BarcodeFormatAustraliaPostConfiguration(fromJsonObject(jsonObject))
        }

        fun default_() = BarcodeFormatAustraliaPostConfiguration()

    }

    
}

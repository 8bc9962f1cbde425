/*
 * Holds the scanner settings for the Aztec two-dimensional barcode format and converts them to and
 * from JSON, with GS1 handling defaulting to PARSE. The companion's fromJson parses a JSON string
 * to a JsonObject, converts it with fromJsonObject and passes the resulting map to the secondary
 * constructor. toJson and toJsonString go the other way, writing the fields under the same keys
 * the constructor reads.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatAztecConfiguration (
 override var regexFilter: String = "",
 override var minimumSizeScore: Double = 0.0,
 override var addAdditionalQuietZone: Boolean = false,
 var gs1Handling: Gs1Handling = Gs1Handling.PARSE
    ) : BarcodeFormatTwoDConfigurationBase() {
        
    override val _type: String = "BarcodeFormatAztecConfiguration"

    /**
     * A key absent from the map takes the primary constructor's default, and gs1Handling is read
     * as a String and resolved through Gs1Handling.fromJson.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * Serializes the state of this instance into a [JsonObject].
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            // The _type entry is a fixed literal equal to the _type property, so the output names
            // this format alongside its field values.
            put("_type", JsonPrimitive("BarcodeFormatAztecConfiguration"))
            put("regexFilter", JsonPrimitive(regexFilter))
            put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
            put("gs1Handling", gs1Handling.toJson())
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

        fun fromJson(jsonString: String): BarcodeFormatAztecConfiguration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return BarcodeFormatAztecConfiguration(fromJsonObject(jsonObject))
        }

        fun default_() = BarcodeFormatAztecConfiguration()

    }

    
}

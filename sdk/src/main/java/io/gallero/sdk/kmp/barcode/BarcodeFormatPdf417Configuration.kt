/*
 * Holds the PDF417 barcode scanning settings and converts them to and from JSON. fromJson parses
 * the text, turns the root object into a map through fromJsonObject, and passes it to the map
 * constructor. That constructor applies the same defaults as the primary constructor to any
 * missing key. toJson writes every field plus a "_type" tag, and toJsonString turns that object
 * into text.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatPdf417Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true
) : BarcodeFormatTwoDConfigurationBase() {

    /**
     * This literal is repeated in toJson under "_type", so the two must be changed together.
     */
    override val _type: String = "BarcodeFormatPDF417Configuration"

    // Builds the configuration from a deserialized map; missing keys fall back to the defaults.
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true
    )

    companion object {
        // Malformed text, or a root value that is not a JSON object, throws before any
        // configuration is built.
        fun fromJson(jsonString: String): BarcodeFormatPdf417Configuration {
            return BarcodeFormatPdf417Configuration(
                fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            )
        }

        fun default_(): BarcodeFormatPdf417Configuration {
            return BarcodeFormatPdf417Configuration()
        }
    }

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("BarcodeFormatPDF417Configuration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        
        // The enum encodes itself, and the map constructor reads this key back as a String through
        // Gs1Handling.fromJson.
        put("gs1Handling", gs1Handling.toJson())
        put("strictMode", JsonPrimitive(strictMode))
    }

    /**
     * Encodes with the default Json instance, so the output is compact text.
     */
    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}

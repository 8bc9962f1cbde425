/*
 * Holds one brightness setting for a parametric filter and converts it to and from JSON. Parsing
 * runs from JSON text to a JsonObject, then through fromJsonObject to a map, and the map
 * constructor reads the value from that map. Writing goes the other way: toJson builds a flat
 * object and toJsonString encodes it to text.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Brightness filter (Gallero SDK)
 *
 * Use this class to change images brightness.
 * 
 */
data class BrightnessFilter(
    var brightness: Double = 0.0,
) : ParametricFilter() {
    /**
     * Written by toJson under the "_type" key, next to the parameters.
     */
    override val _type: String = "BrightnessFilter"
    
    /**
     * A missing key gives 0.0, the same default as the primary constructor. Any Number is
     * accepted, so an Int 1 becomes 1.0; a null or non-numeric value fails the cast.
     */
    constructor(source: Map<String, Any?>) : this(
        brightness = if (source.containsKey("brightness")) (source["brightness"] as Number).toDouble() else 0.0
    )
    
    companion object {
        /**
         * Construct from JSON
         */
        fun fromJson(jsonString: String): BrightnessFilter {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            val source = fromJsonObject(jsonObject)
            // Keys other than "brightness", including "_type", are ignored here.
            return BrightnessFilter(source)
        }

        /**
         * Create default instance with default values
         */
        fun default(): BrightnessFilter {
            return BrightnessFilter()
        }
    }

    /**
     * Convert to JSON object
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive(_type))
            put("brightness", JsonPrimitive(brightness))
        }
    }

    /**
     * Convert to JSON string
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        val jsonObject = toJson(config)
        // Output has two keys, for example {"_type":"BrightnessFilter","brightness":0.25}.
        return Json.encodeToString(JsonObject.serializer(), jsonObject)
    }
}

/*
 * Holds a single contrast value, 0.0 by default, and converts it to and from JSON in the same way
 * as the other parametric filters. fromJson parses text into a map for the map constructor, and
 * toJson writes the value with a fixed _type tag.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class ContrastFilter(var contrast: Double = 0.0) : ParametricFilter() {
    override val _type: String = "ContrastFilter"
    
    // Builds the filter from a deserialized JSON map; missing keys fall back to the defaults
    constructor(source: Map<String, Any?>) : this(
        contrast = if (source.containsKey("contrast")) (source["contrast"] as Number).toDouble() else 0.0,
    )

    /**
     * Writes contrast under the same key that the map constructor reads, so the output of
     * toJsonString can be passed back to fromJson.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("ContrastFilter"))
        put("contrast", JsonPrimitive(contrast))
    }

    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))


    companion object {
        fun fromJson(jsonString: String): ContrastFilter {
            val element = Json.parseToJsonElement(jsonString)
            val json: Map<String, Any?> = fromJsonObject(element.jsonObject)
            return ContrastFilter(json)
        }

        fun default(): ContrastFilter {
            return ContrastFilter()
        }
    }
}

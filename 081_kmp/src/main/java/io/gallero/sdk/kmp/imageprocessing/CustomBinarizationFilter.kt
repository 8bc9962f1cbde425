/*
 * Holds the four settings of a binarization filter and converts them to and from JSON. fromJson
 * parses text, turns the root object into a map and hands it to the map constructor. toJson writes
 * the same keys back with a fixed _type tag, and toJsonString serializes that object to text.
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

data class CustomBinarizationFilter(var outputMode: OutputMode = OutputMode.BINARY, var denoise: Double = 0.5, var radius: Int = 32, var preset: BinarizationFilterPreset = BinarizationFilterPreset.PRESET_4) : ParametricFilter() {
    /**
     * Declared in the class body, so it is left out of equals, hashCode, copy and toString; toJson
     * writes the same literal rather than reading this property.
     */
    override val _type: String = "CustomBinarizationFilter"
    
    // Builds the filter from a deserialized JSON map; missing keys fall back to the defaults
    constructor(source: Map<String, Any?>) : this(
        outputMode = if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY,
        denoise = if (source.containsKey("denoise")) (source["denoise"] as Number).toDouble() else 0.5,
        radius = if (source.containsKey("radius")) (source["radius"] as Number).toInt() else 32,
        preset = if (source.containsKey("preset")) BinarizationFilterPreset.fromJson(source["preset"] as String) else BinarizationFilterPreset.PRESET_4,
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("CustomBinarizationFilter"))
        put("outputMode", outputMode.toJson())
        put("denoise", JsonPrimitive(denoise))
        put("radius", JsonPrimitive(radius))
        put("preset", preset.toJson())
    }

    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))


    companion object {
        fun fromJson(jsonString: String): CustomBinarizationFilter {
            val element = Json.parseToJsonElement(jsonString)
            // A key that is present must hold a non-null value of the expected kind, or the cast
            // in the map constructor throws; a fractional radius such as 31.7 becomes 31 through
            // toInt.
            val json: Map<String, Any?> = fromJsonObject(element.jsonObject)
            return CustomBinarizationFilter(json)
        }

        fun default(): CustomBinarizationFilter {
            return CustomBinarizationFilter()
        }
    }
}

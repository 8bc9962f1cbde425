/*
 * Holds the settings of one binarization filter (output mode, stroke weight, denoise, radius and
 * preset) and converts them to and from JSON. Parsing runs from a string to a JsonObject, then to
 * a map, then into the secondary constructor. Writing builds a JsonObject tagged with a "_type" of
 * "CustomBinarizationFilter", which toJsonString then encodes as text.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class CustomBinarizationFilter(
  var outputMode: OutputMode = OutputMode.BINARY,
  var strokeWeight: Double = 0.5,
  var denoise: Double = 0.5,
  var radius: Int = 32,
  var preset: BinarizationFilterPreset = BinarizationFilterPreset.PRESET_4
) : ParametricFilter() {
  override val _type: String
    get() = "CustomBinarizationFilter"

  /**
   * Each key falls back to the primary default only when it is absent. A key that is present with
   * a null or mistyped value fails its cast and throws. Any Number is accepted, so a radius of
   * 31.9 truncates to 31.
   */
  constructor(source: Map<String, Any?>) : this(
    outputMode = if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY,
    strokeWeight = if (source.containsKey("strokeWeight")) (source["strokeWeight"] as Number).toDouble() else 0.5,
    denoise = if (source.containsKey("denoise")) (source["denoise"] as Number).toDouble() else 0.5,
    radius = if (source.containsKey("radius")) (source["radius"] as Number).toInt() else 32,
    preset = if (source.containsKey("preset")) BinarizationFilterPreset.fromJson(source["preset"] as String) else BinarizationFilterPreset.PRESET_4
  )

  /**
   * The "_type" entry repeats the _type getter so the JSON shows which ParametricFilter it holds.
   * Enum fields are written through their own toJson.
   */
  override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
    put("_type", JsonPrimitive("CustomBinarizationFilter"))
    put("outputMode", outputMode.toJson())
    put("strokeWeight", JsonPrimitive(strokeWeight))
    put("denoise", JsonPrimitive(denoise))
    put("radius", JsonPrimitive(radius))
    put("preset", preset.toJson())
  }

  fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

  companion object {
    // Throws if the string is not JSON or if its top level is not an object.
    fun fromJson(jsonString: String): CustomBinarizationFilter = CustomBinarizationFilter(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

    fun default_(): CustomBinarizationFilter = CustomBinarizationFilter()
  }
}

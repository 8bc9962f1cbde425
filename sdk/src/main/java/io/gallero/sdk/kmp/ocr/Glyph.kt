/*
 * Holds one OCR glyph (its text, confidence and outline points) and converts it to and from JSON,
 * without nested elements. fromJson parses a string, turns it into a map with fromJsonObject and
 * hands that to the map constructor. toJson emits the same keys, plus a "_type" tag.
 */
package io.gallero.sdk.kmp.ocr

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

public data class Glyph(
  override val text: String,
  override val confidence: Double,
  override val roi: List<PointF>
) : OcrElement() {
  override val _type: String = "Glyph"

  /**
   * Throws if a required key is absent or a value has the wrong type. Numeric fields accept any
   * Number, so a coordinate of 3 becomes 3.0f.
   */
  @Suppress("UNCHECKED_CAST")
  public constructor(source: Map<String, Any?>) : this(
    text = source.getValue("text") as String,
    confidence = (source.getValue("confidence") as Number).toDouble(),
    roi = (source.getValue("roi") as List<Any?>).map { p ->
        val point = p as Map<String, Any?>
        PointF(
          (point["x"] as Number).toFloat(),
          (point["y"] as Number).toFloat()
        )
    }.toList()
  )

  /**
   * The config parameter is not read here, and "_type" is written but ignored when the map
   * constructor parses it.
   */
  override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
    put("_type", JsonPrimitive("Glyph"))
    put("text", JsonPrimitive(text))
    put("confidence", JsonPrimitive(confidence))
    put("roi", buildJsonArray {
      roi.forEach { point ->
        add(buildJsonObject {
          put("x", point.x)
          put("y", point.y)
        })
      }
    })
  }

  public fun toJsonString(config: ToJsonConfiguration): String =
    Json.encodeToString(JsonObject.serializer(), toJson(config))

  public companion object {
    public fun fromJson(jsonString: String): Glyph =
      Glyph(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
  }
}

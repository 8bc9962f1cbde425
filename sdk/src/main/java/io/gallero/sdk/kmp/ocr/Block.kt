/*
 * Holds one OCR block (its text, confidence, outline points and nested Line elements) and converts
 * it to and from JSON. fromJson parses a string, turns the object into a map with fromJsonObject
 * and passes it to the map constructor, which casts each field and builds every Line from its own
 * map. toJson writes the same keys back, plus a "_type" tag, and delegates each line to
 * Line.toJson.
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

public data class Block(
  override val text: String,
  override val confidence: Double,
  override val roi: List<PointF>,
  public val lines: List<Line>
) : OcrElement() {
  override val _type: String = "Block"

  /**
   * Missing top-level keys make getValue throw, and a value of the wrong type fails its cast.
   * Confidence and coordinates accept any Number, so an integer confidence of 1 becomes 1.0.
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
    }.toList(),
    lines = (source.getValue("lines") as List<Any?>).map { line ->
        Line(
          line as Map<String, Any?>
        )
    }.toList()
  )

  /**
   * The map constructor never reads "_type". Here, config is only passed on to the nested lines.
   */
  override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
    put("_type", JsonPrimitive("Block"))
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
    put("lines", buildJsonArray {
      lines.forEach { line -> add(line.toJson(config)) }
    })
  }

  /**
   * Encodes the toJson tree as a compact string, so fromJson can read it back.
   */
  public fun toJsonString(config: ToJsonConfiguration): String =
    Json.encodeToString(JsonObject.serializer(), toJson(config))

  public companion object {
    public fun fromJson(jsonString: String): Block =
      Block(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
  }
}

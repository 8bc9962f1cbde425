/*
 * Holds one recognized symbol with its bounding rectangle and confidence, and converts it to and
 * from JSON. The map constructor turns the serialized x, y, width and height into edge
 * coordinates, and toJson writes left, top, width() and height() back in that same shape. fromJson
 * parses the text, turns it into a map with fromJsonObject and then uses the map constructor.
 */
package io.gallero.sdk.kmp.textpattern

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.Rect
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

public data class SymbolBox(
  public val symbol: String,
  public val boundingRect: Rect,
  public val recognitionConfidence: Double
) {
  /**
   * All three keys are required: getValue throws when one is missing, and a value of the wrong
   * type fails its cast. Numbers are truncated to Int, so x 10 with width 30.9 gives left 10 and
   * right 40.
   */
  public constructor(source: Map<String, Any?>) : this(
    symbol = source.getValue("symbol") as String,
    boundingRect = (source.getValue("boundingRect") as Map<String, Any?>).let {
      // Serialized as origin plus size, stored as edges
      Rect(
        (it["x"] as Number).toInt(),
        (it["y"] as Number).toInt(),
        (it["x"] as Number).toInt() + (it["width"] as Number).toInt(),
        (it["y"] as Number).toInt() + (it["height"] as Number).toInt()
      )
    },
    recognitionConfidence = (source.getValue("recognitionConfidence") as Number).toDouble()
  )

  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
      buildJsonObject	{
    put("symbol", this@SymbolBox.symbol)
    put("boundingRect", this@SymbolBox.boundingRect.let {
      buildJsonObject {
        put("x", it.left)
        put("y", it.top)
        put("width", it.width())
        put("height", it.height())
      }
    })
    put("recognitionConfidence", this@SymbolBox.recognitionConfidence)
  }
  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
      toJson(config).let { json -> Json.encodeToString(JsonObject.serializer(), json) }

  public companion object {
    public fun fromJson(jsonString: String): SymbolBox =
        SymbolBox(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
  }
}

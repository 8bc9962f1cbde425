package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Style configuration for polygon rendering.
 *
 * @property strokeColor Border color
 * @property fillColor Fill color
 * @property strokeWidth Border width
 * @property cornerRadius Corner radius
 */
data class PolygonStyle(
  var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
  var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
  var strokeWidth: Double = 2.0,
  var cornerRadius: Double = 0.0
) {
  /**
   * Creates a PolygonStyle from a map; missing keys fall back to the defaults.
   */
  constructor(source: Map<String, Any?>) : this(
    strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false)
      else GalleroColor("#FFFFFFFF", false),
    fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false)
      else GalleroColor("#FFFFFF30", false),
    strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0,
    cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 0.0
  )

  /**
   * Creates a PolygonStyle from a JSON object.
   */
  constructor(json: JsonObject) : this(json.toMap())

  /**
   * Converts this configuration to a JSON object.
   */
  fun toJson(): JsonObject = buildJsonObject {
    // Keys must match the map constructor. A mismatched key is skipped on reading and falls back
    // to its default.
    put("strokeColor", strokeColor.toJson())
    put("fillColor", fillColor.toJson())
    // This is written as a Double, so a width of 2 becomes 2.0. The map constructor accepts any
    // Number.
    put("strokeWidth", strokeWidth)
    put("cornerRadius", cornerRadius)
  }

  /**
   * Each call returns a new instance, so mutating it never changes another caller's copy.
   */
  companion object {
    /**
     * Provides the default configuration values.
     */
    fun default(): PolygonStyle = PolygonStyle()
  }
}

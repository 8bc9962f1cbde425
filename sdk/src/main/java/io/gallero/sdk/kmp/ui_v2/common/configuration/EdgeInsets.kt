/*
 * Holds four inset distances that default to zero and converts them to and from JSON. toJson
 * builds an object keyed top, left, bottom and right, and toJsonString encodes that object as
 * text. fromJson parses text, turns the object into a map through fromJsonObject and hands it to
 * the map constructor, so both directions rely on the same four key names.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class EdgeInsets(
  var top: Double = 0.0,
  var left: Double = 0.0,
  var bottom: Double = 0.0,
  var right: Double = 0.0,
) {
  /** Constructs from a map of field values; absent keys take the defaults. */
  constructor(source: Map<String, Any?>) : this(
    if (source.containsKey("top")) (source["top"] as Number).toDouble() else 0.0,
    if (source.containsKey("left")) (source["left"] as Number).toDouble() else 0.0,
    if (source.containsKey("bottom")) (source["bottom"] as Number).toDouble() else 0.0,
    if (source.containsKey("right")) (source["right"] as Number).toDouble() else 0.0,
  )

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
    buildJsonObject {
      // These keys must match the ones the map constructor reads, or fromJson would silently fall
      // back to zero for any renamed key.
      put("top", JsonPrimitive(this@EdgeInsets.top))
      put("left", JsonPrimitive(this@EdgeInsets.left))
      put("bottom", JsonPrimitive(this@EdgeInsets.bottom))
      put("right", JsonPrimitive(this@EdgeInsets.right))
    }

  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
    Json.encodeToString(JsonObject.serializer(), toJson(config))

  companion object {
    fun fromJson(jsonString: String): EdgeInsets =
      EdgeInsets(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    // Gives the same values as calling the constructor with no arguments.
    fun default_(): EdgeInsets = EdgeInsets(
      top = 0.0,
      left = 0.0,
      bottom = 0.0,
      right = 0.0,
    )
  }
}

/*
 * Describes a FinderStyle subtype with a stroke color, a stroke width and a corner radius, and
 * converts it to and from JSON. toJson first writes the _type tag, then the color through
 * GalleroColor.toJson and then the two numbers; toJsonString encodes that object as text. fromJson
 * parses text, turns the object into a map through fromJsonObject and passes it to the map
 * constructor. Any absent key falls back to 3.0 width, 10.0 radius or the color built from
 * "#FFFFFFFF".
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class FinderCorneredStyle(
  var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
  var strokeWidth: Double = 3.0,
  var cornerRadius: Double = 10.0,
) : FinderStyle() {
  /** Constructs from a map of field values; absent keys take the defaults. */
  constructor(source: Map<String, Any?>) : this(
    if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
    if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
    if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0,
  )

  /**
   * This is a constant for the class, not a constructor parameter, so the data-class equals,
   * hashCode and copy ignore it. It reaches the JSON only through toJson.
   */
  override val _type: String = "FinderCorneredStyle"

  override fun toJson(config: ToJsonConfiguration): JsonObject =
    buildJsonObject {
      put("_type", JsonPrimitive(this@FinderCorneredStyle._type))
      put("strokeColor", this@FinderCorneredStyle.strokeColor.toJson())
      put("strokeWidth", JsonPrimitive(this@FinderCorneredStyle.strokeWidth))
      put("cornerRadius", JsonPrimitive(this@FinderCorneredStyle.cornerRadius))
    }

  fun toJsonString(config: ToJsonConfiguration): String =
    Json.encodeToString(JsonObject.serializer(), toJson(config))

  companion object {
    fun fromJson(jsonString: String): FinderCorneredStyle =
      FinderCorneredStyle(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    // Matches the constructor defaults, so default_() equals FinderCorneredStyle().
    fun default_(): FinderCorneredStyle = FinderCorneredStyle(
      strokeColor = GalleroColor("#FFFFFFFF", false),
      strokeWidth = 3.0,
      cornerRadius = 10.0,
    )
  }
}

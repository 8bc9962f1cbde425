/*
 * Describes a FinderStyle subtype with the same fields and defaults as the cornered style and
 * differs only in its _type tag. Serializing builds an object holding the tag, the color from
 * GalleroColor.toJson and the width and radius, and toJsonString renders it as text. Reading
 * parses text, converts the object to a map through fromJsonObject and feeds it to the map
 * constructor. Missing keys become 3.0, 10.0 or the "#FFFFFFFF" color.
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

data class FinderStrokedStyle(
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
   * This tag is excluded from the data-class equality, so a stroked and a cornered style with
   * equal fields still differ only by class, not by this property.
   */
  override val _type: String = "FinderStrokedStyle"

  override fun toJson(config: ToJsonConfiguration): JsonObject =
    buildJsonObject {
      // The tag is written before the fields, which sets its position in the string that
      // toJsonString produces.
      put("_type", JsonPrimitive(this@FinderStrokedStyle._type))
      put("strokeColor", this@FinderStrokedStyle.strokeColor.toJson())
      put("strokeWidth", JsonPrimitive(this@FinderStrokedStyle.strokeWidth))
      put("cornerRadius", JsonPrimitive(this@FinderStrokedStyle.cornerRadius))
    }

  fun toJsonString(config: ToJsonConfiguration): String =
    Json.encodeToString(JsonObject.serializer(), toJson(config))

  companion object {
    fun fromJson(jsonString: String): FinderStrokedStyle =
      FinderStrokedStyle(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    fun default_(): FinderStrokedStyle = FinderStrokedStyle(
      strokeColor = GalleroColor("#FFFFFFFF", false),
      strokeWidth = 3.0,
      cornerRadius = 10.0,
    )
  }
}

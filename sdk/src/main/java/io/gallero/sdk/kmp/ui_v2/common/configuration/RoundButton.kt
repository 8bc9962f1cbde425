/*
 * Describes a round button's visibility, accessibility text and four colors, two for the normal
 * state and two for the active state, and converts it to and from maps, JSON objects and JSON
 * strings. Decoding runs fromJson, then fromJsonObject, then the map constructor; encoding runs
 * toJson, whose result toJsonString encodes. Colors arrive as strings in the map and are written
 * out through GalleroColor.toJson.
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

/**
 * These defaults are repeated as literals in the map constructor, so a changed default must be
 * changed in both places to keep an empty map equal to a no-argument instance.
 */
public data class RoundButton(
    public var visible: Boolean = true,
    public var accessibilityDescription: String = "",
    public var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    public var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    public var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    public var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false),
) {
  /**
   * Every GalleroColor is built with false as its second argument, whether it comes from a map
   * string or a fallback; a key that is present but holds null or a value of another type throws
   * on the cast rather than falling back.
   */
  public constructor(source: Map<String, Any?>) : this(
      visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
      accessibilityDescription = if (source.containsKey("accessibilityDescription"))
          source["accessibilityDescription"] as String else "",
      backgroundColor = if (source.containsKey("backgroundColor"))
          GalleroColor(source["backgroundColor"] as String, false) else
          GalleroColor("#0000007A", false),
      foregroundColor = if (source.containsKey("foregroundColor"))
          GalleroColor(source["foregroundColor"] as String, false) else
          GalleroColor("#FFFFFF", false),
      activeBackgroundColor = if (source.containsKey("activeBackgroundColor"))
          GalleroColor(source["activeBackgroundColor"] as String, false) else
          GalleroColor("#FFCE5C", false),
      activeForegroundColor = if (source.containsKey("activeForegroundColor"))
          GalleroColor(source["activeForegroundColor"] as String, false) else
          GalleroColor("#1C1B1F", false),
  )

  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
    return buildJsonObject {
      put("visible", JsonPrimitive(visible))
      put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
      put("backgroundColor", backgroundColor.toJson())
      put("foregroundColor", foregroundColor.toJson())
      put("activeBackgroundColor", activeBackgroundColor.toJson())
      put("activeForegroundColor", activeForegroundColor.toJson())
    }
  }

  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
      Json.encodeToString(JsonObject.serializer(), toJson(config))

  public companion object {
    public fun fromJson(jsonString: String): RoundButton =
        RoundButton(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

    public fun default_(): RoundButton = RoundButton()
  }
}

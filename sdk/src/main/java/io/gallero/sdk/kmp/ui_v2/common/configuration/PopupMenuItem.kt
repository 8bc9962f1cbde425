/*
 * Holds the title, accessibility text and icon of one popup menu entry and converts it to and from
 * maps, JSON objects and JSON strings. Decoding runs fromJson, then fromJsonObject, then the map
 * constructor; encoding nests the title's and icon's own JSON.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class PopupMenuItem(
    public var title: StyledText = StyledText(),
    public var accessibilityDescription: String = "",
    public var icon: IconStyle = IconStyle(),
) {
  /**
   * A key falls back to the primary constructor's default only when it is absent; a key present
   * with a null or wrongly typed value fails its cast and throws instead.
   */
  public constructor(source: Map<String, Any?>) : this(
      title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else
          StyledText(),
      accessibilityDescription = if (source.containsKey("accessibilityDescription"))
          source["accessibilityDescription"] as String else "",
      icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else
          IconStyle(),
  )

  /**
   * config is passed down to title and icon only and is not written itself.
   */
  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
    return buildJsonObject {
      put("title", title.toJson(config))
      put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
      put("icon", icon.toJson(config))
    }
  }

  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
      Json.encodeToString(JsonObject.serializer(), toJson(config))

  public companion object {
    public fun fromJson(jsonString: String): PopupMenuItem =
        PopupMenuItem(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

    public fun default_(): PopupMenuItem = PopupMenuItem()
  }
}

/*
 * StyledText holds a label's visibility, text, color and shadow flag and converts it to and from
 * JSON. fromJson parses a string into an object, turns it into a map and passes that to the map
 * constructor, which fills absent keys with defaults. toJson writes the same four keys that the
 * map constructor reads, so a round trip keeps every value.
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

/** Text with visibility, color and shadow settings. */
public data class StyledText(
  public var visible: Boolean = true,
  public var text: String = "",
  public var color: GalleroColor = GalleroColor(
        "#FFFFFF", false,
    ),
  public var useShadow: Boolean = false,
) {
  /**
   * Absent keys take the same defaults as the primary constructor and default_(). "color" must be
   * a String, because it is cast before being wrapped in GalleroColor. A null or non-string value
   * throws.
   */
  public constructor(source: Map<String, Any?>) : this(
    if (source.containsKey("visible")) source["visible"] as Boolean else true,
    if (source.containsKey("text")) source["text"] as String else "",
    if (source.containsKey("color")) GalleroColor(
            source["color"] as String, false,
        ) else GalleroColor(
            "#FFFFFF", false,
        ),
    if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
  )
  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()) = buildJsonObject {
      put("visible", JsonPrimitive(visible))
      put("text", JsonPrimitive(text))
      // The map constructor reads this key back only as a String, so GalleroColor's output must be
      // a string for round trips to work.
      put("color", color.toJson())
      put("useShadow", JsonPrimitive(useShadow))
    }
  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(
      JsonObject.serializer(), toJson(config)
  )

  public companion object {
    // Malformed JSON, or a top-level value that is not an object, throws here before any field is
    // read.
    public fun fromJson(jsonString: String): StyledText = StyledText(
      Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
    )


    // These values match the primary constructor's defaults and the map constructor's fallbacks.
    public fun default_(): StyledText = StyledText(
      true, "", GalleroColor(
                "#FFFFFF", false,
            ), false
    )
  }
}

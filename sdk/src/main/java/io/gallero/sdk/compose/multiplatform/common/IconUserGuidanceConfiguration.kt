package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Configuration for an icon-based user guidance overlay.
 *
 * @property visible Whether the user guidance overlay is visible
 * @property icon Icon style configuration
 * @property title Title text below the icon
 * @property background Background style
 */
data class IconUserGuidanceConfiguration(
  var visible: Boolean = true,
  var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
  var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
  var background: BackgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false))
) {
  /**
   * Creates an IconUserGuidanceConfiguration from a map; missing keys fall back to the defaults.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>) : this(
    visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
    icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>)
      else IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>)
      else StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>)
      else BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false))
  )

  /**
   * Creates an IconUserGuidanceConfiguration from a JSON object.
   */
  constructor(json: JsonObject) : this(json.toMap())

  /**
   * Converts this configuration to a JSON object.
   */
  fun toJson(): JsonObject = buildJsonObject {
    // Each key must match what the map constructor reads. A misspelled key is ignored on reading
    // and its default is used instead.
    put("visible", visible)
    // These nested styles are written as objects because the map constructor casts these entries
    // to maps.
    put("icon", icon.toJson())
    put("title", title.toJson())
    put("background", background.toJson())
  }

  /**
   * Each call builds a new instance, so changing one result's var properties never affects another
   * caller.
   */
  companion object {
    /**
     * Provides the default configuration values.
     */
    fun default(): IconUserGuidanceConfiguration = IconUserGuidanceConfiguration()
  }
}

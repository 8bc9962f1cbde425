/*
 * Holds a visibility flag and three polygon styles (partially scanned, rejected, completed) for an
 * AR overlay, and converts them to and from JSON. fromJson parses text into a JSON object, turns
 * it into a map with fromJsonObject, and passes that map to the map constructor. toJson writes the
 * flag and then each style through that style's own toJson. The map constructor uses the same
 * defaults as the primary constructor for any missing key, so a default changed in one must be
 * changed in the other.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class FindAndPickArOverlayPolygonConfiguration (
    var visible: Boolean = true,
    var partiallyScanned: PolygonStyle = PolygonStyle(
        GalleroColor(
            "?sbColorWarning",
            false
        ), GalleroColor(
            "#00000000",
            false
        ), 3.0, 5.0
    ),
    var rejected: PolygonStyle = PolygonStyle(
        GalleroColor(
            "?sbColorSurface",
            false
        ), GalleroColor(
            "#00000000",
            false
        ), 3.0, 5.0
    ),
    var completed: PolygonStyle = PolygonStyle(
        GalleroColor(
            "?sbColorPositive",
            false
        ), GalleroColor(
            "#00000000",
            false
        ), 3.0, 5.0
    )
)
 {



  constructor(source: Map<String, Any?>) : this(
    when (source.containsKey("visible")) {
      // A key that is present but holds null or a non-Boolean makes this cast throw; only a
      // missing key falls back to true.
      true -> source["visible"] as Boolean
      false -> true
    },
    when (source.containsKey("partiallyScanned")) {
      // The nested map goes to PolygonStyle's own map constructor; the cast to a map does not
      // check its key and value types.
      true -> PolygonStyle(source["partiallyScanned"] as Map<String, Any?>)
      false -> PolygonStyle(
        GalleroColor(
          "?sbColorWarning",
          false
        ), GalleroColor(
          "#00000000",
          false
        ), 3.0, 5.0
      )
    },
    when (source.containsKey("rejected")) {
      true -> PolygonStyle(source["rejected"] as Map<String, Any?>)
      false -> PolygonStyle(
        GalleroColor(
          "?sbColorSurface",
          false
        ), GalleroColor(
          "#00000000",
          false
        ), 3.0, 5.0
      )
    },
    when (source.containsKey("completed")) {
      true -> PolygonStyle(source["completed"] as Map<String, Any?>)
      false -> PolygonStyle(
        GalleroColor(
          "?sbColorPositive",
          false
        ), GalleroColor(
          "#00000000",
          false
        ), 3.0, 5.0
      )
    },
  )

  /**
   * Each nested style gets the same config, so all three are written under the same settings.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
    put("visible", JsonPrimitive(visible))
    put("partiallyScanned", partiallyScanned.toJson(config))
    put("rejected", rejected.toJson(config))
    put("completed", completed.toJson(config))
  }

  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))

  companion object {
    // Each call returns a new object, so changing its var fields does not affect other callers.
    fun default(): FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration()

    // The keys read back here match the ones toJson writes, so the output of toJsonString can be
    // parsed again.
    fun fromJson(jsonString: String): FindAndPickArOverlayPolygonConfiguration {
      return FindAndPickArOverlayPolygonConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
  }
}

package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration for the AR barcode polygons in the Find and Pick UI component.
 *
 * @property visible If true, the polygons will be displayed.
 * @property partiallyScanned The style of the polygon with the barcode that is scanned partially.
 * @property rejected The style of the polygon with the barcode that is rejected.
 * @property completed The style of the polygon with the barcode that is scanned completely.
 */
@Immutable
@Parcelize
data class FindAndPickArOverlayPolygonConfiguration (
  var visible: Boolean = true,
  var partiallyScanned: PolygonStyle = PolygonStyle(
    GalleroColor("?sbColorWarning", false),
    GalleroColor("#00000000", false),
    3.0,
    5.0
  ),
  var rejected: PolygonStyle = PolygonStyle(
    GalleroColor("?sbColorSurface", false),
    GalleroColor("#00000000", false),
    3.0,
    5.0
  ),
  var completed: PolygonStyle = PolygonStyle(
    GalleroColor("?sbColorPositive", false),
    GalleroColor("#00000000", false),
    3.0,
    5.0
  )
): Parcelable {
  companion object {
    @JvmStatic
    fun default(): FindAndPickArOverlayPolygonConfiguration {
      return FindAndPickArOverlayPolygonConfiguration()
    }
  }

  /**
   * The JSON becomes a map first, so both inputs follow the same parsing rules.
   */
  internal constructor(json: JSONObject): this(
    json.toMap()
  )

  /**
   * Missing keys fall back to the same values as the property defaults, so keep the two in sync. A
   * present style key must hold a map, since it is cast without a null check.
   */
  internal constructor(map: Map<String, Any?>): this(
    visible = if (map.containsKey("visible")) map["visible"] as Boolean else true,
    partiallyScanned = if (map.containsKey("partiallyScanned")) PolygonStyle(
      map["partiallyScanned"] as Map<String, Any?>
    ) else PolygonStyle(
      GalleroColor("?sbColorWarning", false),
      GalleroColor("#00000000", false),
      3.0,
      5.0
    ),
    rejected = if (map.containsKey("rejected")) PolygonStyle(
      map["rejected"] as Map<String, Any?>
    ) else PolygonStyle(
      GalleroColor("?sbColorSurface", false),
      GalleroColor("#00000000", false),
      3.0,
      5.0
    ),
    completed = if (map.containsKey("completed")) PolygonStyle(
      map["completed"] as Map<String, Any?>
    ) else PolygonStyle(
      GalleroColor("?sbColorPositive", false),
      GalleroColor("#00000000", false),
      3.0,
      5.0
    ),
  )

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("visible", visible)
    // The same config is passed on to each nested style.
    json.put("partiallyScanned", partiallyScanned.toJson(config))
    json.put("rejected", rejected.toJson(config))
    json.put("completed", completed.toJson(config))
    return json
  }

  /**
   * Styles go through their own clone() instead of being shared between the two instances.
   */
  fun clone(): FindAndPickArOverlayPolygonConfiguration {
    return FindAndPickArOverlayPolygonConfiguration(
      visible,
      partiallyScanned.clone(),
      rejected.clone(),
      completed.clone()
    )
  }
}

/*
 * Holds the badge style for three find-and-pick states (partially scanned, rejected, completed)
 * and converts it to and from JSON. Each default BadgeStyle is identical except for its fill
 * color, which is a warning, negative or positive theme reference. The map constructor falls back
 * to those same defaults for each missing key. The JsonObject constructor routes through the map
 * constructor, and toJson writes the same three keys back.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.BadgeStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

@StabilityInferred(parameters = 0)
public data class FindAndPickBadgeConfiguration(
    var partiallyScanned: BadgeStyle = BadgeStyle(
      visible = true,
      background = BackgroundStyle(
        strokeColor = GalleroColor("#FFFFFF30"),
        fillColor = GalleroColor("?sbColorWarning"),
        strokeWidth = 0.0
      ),
      foregroundColor = GalleroColor("?sbColorOnSurface")
    ),
    var rejected: BadgeStyle = BadgeStyle(
      visible = true,
      background = BackgroundStyle(
        strokeColor = GalleroColor("#FFFFFF30"),
        fillColor = GalleroColor("?sbColorNegative"),
        strokeWidth = 0.0
      ),
      foregroundColor = GalleroColor("?sbColorOnSurface")
    ),
    var completed: BadgeStyle = BadgeStyle(
      visible = true,
      background = BackgroundStyle(
        strokeColor = GalleroColor("#FFFFFF30"),
        fillColor = GalleroColor("?sbColorPositive"),
        strokeWidth = 0.0
      ),
      foregroundColor = GalleroColor("?sbColorOnSurface")
    ),
  ) {

  /**
   * Only key presence is checked, so a key that is present with a null or non-map value makes the
   * cast throw instead of falling back to the default style.
   */
  @Suppress("UNCHECKED_CAST")
  public constructor(
    source: Map<String, Any?>,
  ) : this (
    partiallyScanned = if (source.containsKey("partiallyScanned")) BadgeStyle(source["partiallyScanned"] as Map<String, Any?>) else { BadgeStyle(
      visible = true,
      background = BackgroundStyle(
        strokeColor = GalleroColor("#FFFFFF30"),
        fillColor = GalleroColor("?sbColorWarning"),
        strokeWidth = 0.0
      ),
      foregroundColor = GalleroColor("?sbColorOnSurface")
    ) },
    rejected = if (source.containsKey("rejected")) BadgeStyle(source["rejected"] as Map<String, Any?>) else { BadgeStyle(
      visible = true,
      background = BackgroundStyle(
        strokeColor = GalleroColor("#FFFFFF30"),
        fillColor = GalleroColor("?sbColorNegative"),
        strokeWidth = 0.0
      ),
      foregroundColor = GalleroColor("?sbColorOnSurface")
    ) },
    completed = if (source.containsKey("completed")) BadgeStyle(source["completed"] as Map<String, Any?>) else { BadgeStyle(
      visible = true,
      background = BackgroundStyle(
        strokeColor = GalleroColor("#FFFFFF30"),
        fillColor = GalleroColor("?sbColorPositive"),
        strokeWidth = 0.0
      ),
      foregroundColor = GalleroColor("?sbColorOnSurface")
    ) }
  )

  /**
   * A JsonObject is itself a Map, so toMap yields a map whose nested badge objects are still maps,
   * which satisfies the casts in the map constructor.
   */
  public constructor(json: JsonObject) : this (
  json.toMap(),
  )

  public companion object {
    // Builds a new instance on every call, so changing its var fields on one result does not alter
    // later defaults.
    public fun default(): FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration()
  }

  /**
   * The keys written here match the keys the map constructor looks for, so this output can be
   * passed back to the JsonObject constructor.
   */
  public fun toJson(): JsonObject = buildJsonObject {
    put("partiallyScanned", this@FindAndPickBadgeConfiguration.partiallyScanned.toJson())
    put("rejected", this@FindAndPickBadgeConfiguration.rejected.toJson())
    put("completed", this@FindAndPickBadgeConfiguration.completed.toJson())
  }
}

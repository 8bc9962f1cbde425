/*
 * Holds compatibility-mode document quality settings as a Parcelable. Instances come from the
 * defaults, from a key-value map, or from a JSONObject that is first turned into a map; toJson
 * writes the four fields back under the same keys the map constructor reads.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentQualityAnalyzerCompatibilityModeConfiguration(
        val mode: DocumentQualityAnalyzerCompatibilityMode = DocumentQualityAnalyzerCompatibilityMode.V8,
        var minimumAcceptableQuality: DocumentQuality = DocumentQuality.REASONABLE,
        var minimumUncertainQuality: DocumentQuality = DocumentQuality.POOR,
        var inspectSmallText: Boolean = false
) : Parcelable {

  // Creates default parameters
  companion object {
    @JvmStatic
    fun default_() = DocumentQualityAnalyzerCompatibilityModeConfiguration()
  }

  /**
   * Each absent key falls back to the same default as the primary constructor, so an empty map
   * gives the same values as default_(); a key that is present but holds null or a value of the
   * wrong type fails its cast and throws.
   */
  constructor(source: Map<String, Any?>) : this(
          mode = if (source.containsKey("mode")) DocumentQualityAnalyzerCompatibilityMode.fromJson(source["mode"] as String) else DocumentQualityAnalyzerCompatibilityMode.V8,
          minimumAcceptableQuality = if (source.containsKey("minimumAcceptableQuality")) DocumentQuality.fromJson(source["minimumAcceptableQuality"] as String) else DocumentQuality.REASONABLE,
          minimumUncertainQuality = if (source.containsKey("minimumUncertainQuality")) DocumentQuality.fromJson(source["minimumUncertainQuality"] as String) else DocumentQuality.POOR,
          inspectSmallText = if (source.containsKey("inspectSmallText")) source["inspectSmallText"] as Boolean else false
  )

  constructor(json: JSONObject) : this(toMap(json))

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val json = JSONObject()
    json.put("mode", mode.toJson())
    json.put("minimumAcceptableQuality", minimumAcceptableQuality.toJson())
    json.put("minimumUncertainQuality", minimumUncertainQuality.toJson())
    json.put("inspectSmallText", inspectSmallText)
    return json
  }

  /**
   * Builds a separate instance, so later changes to the mutable fields of one do not show in the
   * other.
   */
  fun clone() = DocumentQualityAnalyzerCompatibilityModeConfiguration(
          mode, minimumAcceptableQuality, minimumUncertainQuality, inspectSmallText)
}

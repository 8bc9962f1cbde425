package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class GrayscaleFilter(
    /**
     * The fraction of the smallest side used to determine the image's border. The border is used together with
     * the {{blackOutliersFraction}} and {{whiteOutliersFraction}} parameters to calculate
     * the line smoothing parameters.
     */
    var borderWidthFraction: kotlin.Double = 0.06,
    /**
     * The average of this fraction of pixels with the lowest intensity at the border are taken into account when
     * calculating the line smoothing parameters.
     */
    var blackOutliersFraction: kotlin.Double = 0.0,
    /**
     *  The average of this fraction of pixels with the highest intensity at the border are taken into account when
     *  calculating the line smoothing parameters.
     */
    var whiteOutliersFraction: kotlin.Double = 0.02
) : ParametricFilter() {
    
  /**
   * Each key that is absent falls back to the same default as the primary constructor, so a
   * partial map still builds a filter. A value that is present but not a Number throws
   * ClassCastException. Integer values are widened, so 1 becomes 1.0.
   */
  constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("borderWidthFraction")) { (source["borderWidthFraction"] as Number).toDouble() } else { 0.06 },
        if (source.containsKey("blackOutliersFraction")) { (source["blackOutliersFraction"] as Number).toDouble() } else { 0.0 },
        if (source.containsKey("whiteOutliersFraction")) { (source["whiteOutliersFraction"] as Number).toDouble() } else { 0.02 }
  )
  
  override val _type: String = "GrayscaleFilter"
  
  override fun toJson(config: ToJsonConfiguration): kotlinx.serialization.json.JsonObject {
    return buildJsonObject {
      // This literal must match the "GrayscaleFilter" branch in ParametricFilter.invoke, or the
      // JSON cannot be turned back into this subclass.
      put("_type", JsonPrimitive("GrayscaleFilter"))
      put("borderWidthFraction", JsonPrimitive(this@GrayscaleFilter.borderWidthFraction))
      put("blackOutliersFraction", JsonPrimitive(this@GrayscaleFilter.blackOutliersFraction))
      put("whiteOutliersFraction", JsonPrimitive(this@GrayscaleFilter.whiteOutliersFraction))
    }
  }
  
  fun toJsonString(config: ToJsonConfiguration): String {
    return kotlinx.serialization.json.Json.encodeToString(kotlinx.serialization.json.JsonObject.serializer(), this.toJson(config))
  }
  
  companion object {
    fun fromJson(jsonString: String): GrayscaleFilter {
      // Throws if the text is not valid JSON or its top level is not an object.
      return GrayscaleFilter(fromJsonObject(kotlinx.serialization.json.Json.parseToJsonElement(jsonString).jsonObject))
    }
    
    fun default(): GrayscaleFilter {
      return GrayscaleFilter()
    }
  }
}

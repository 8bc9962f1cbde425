package io.gallero.sdk.imageprocessing

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Gallero Binarization Filter.
 * @property outputMode a [OutputMode] to be used by Gallero Binarization Filter.
 */
@Parcelize data class GalleroBinarizationFilter(
  /**
   * a [OutputMode] to be used by Gallero Binarization Filter.
   */
  var outputMode: OutputMode = OutputMode.BINARY
) : ParametricFilter() {
  override val _type = "GalleroBinarizationFilter"

  /**
   * An absent "outputMode" falls back to BINARY, the same as the primary default. A present value
   * must be a String naming a constant, or the cast or valueOf throws.
   */
  constructor(source: Map<String, Any?>) : this(
    outputMode = if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY
  )

  constructor(json: JSONObject) : this(json.toMap())

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    return JSONObject().apply {
      // This literal must equal _type, so that ParametricFilter.invoke can rebuild the filter from
      // the map form of this JSON.
      put("_type", "GalleroBinarizationFilter")
      put("outputMode", outputMode.toJson())
    }
  }

  companion object {
    /**
     * initializer factory
     * @return a new [GalleroBinarizationFilter] object with default parameters
     */
    @JvmStatic fun default() = GalleroBinarizationFilter(
      outputMode = OutputMode.BINARY
    )
  }

  /**
   * @return a clone of this
   */
  override fun clone() = copy()
}

package io.gallero.sdk.imageprocessing

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * White Black Point Filter
 * @property blackPoint Black point for thresholding. Defaults to `0`.
 * @property whitePoint White point for thresholding. Defaults to `1`.
 */
@Parcelize data class WhiteBlackPointFilter(
  /**
   * Black point for thresholding. Defaults to `0`.
   */
  var blackPoint: Double = 0.0,
  /**
   * White point for thresholding. Defaults to `1`.
   */
  var whitePoint: Double = 1.0
) : ParametricFilter() {
  override val _type = "WhiteBlackPointFilter"

  /**
   * Any Number is accepted and widened, so a JSON value of 1 becomes 1.0. An absent key uses the
   * primary defaults, 0.0 and 1.0. A non-numeric value throws ClassCastException.
   */
  constructor(source: Map<String, Any?>) : this(
    blackPoint = if (source.containsKey("blackPoint")) (source["blackPoint"] as Number).toDouble() else 0.0,
    whitePoint = if (source.containsKey("whitePoint")) (source["whitePoint"] as Number).toDouble() else 1.0
  )

  constructor(json: JSONObject) : this(json.toMap())

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    return JSONObject().apply {
      put("_type", "WhiteBlackPointFilter")
      // The label names the filter's own fields explicitly inside the apply block, whose receiver
      // is the new JSONObject.
      put("blackPoint", this@WhiteBlackPointFilter.blackPoint)
        put("whitePoint", this@WhiteBlackPointFilter.whitePoint)
    }
  }

  companion object {
    /**
     * initializer factory
     * @return a new [WhiteBlackPointFilter] object with default parameters
     */
    @JvmStatic fun default() = WhiteBlackPointFilter(
      blackPoint = 0.0,
      whitePoint = 1.0
    )
  }

  /**
   * @return a clone of this
   */
  override fun clone() = copy()
}

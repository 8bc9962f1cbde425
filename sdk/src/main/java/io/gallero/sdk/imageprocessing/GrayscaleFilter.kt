/*
 * Carries three fractional tuning values for a grayscale filter and converts them to and from
 * JSON, in the same way as the other parametric filters. The same defaults appear in the primary
 * constructor, in default() and in the map constructor. toJson writes "_type" and each fraction as
 * a number. The JSONObject constructor reads that output back through toMap() and the map
 * constructor.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * This filter produces an image mainly having a grey background-tint.
 */
@Parcelize
data class GrayscaleFilter (
    var borderWidthFraction: Double = 0.06,
    var blackOutliersFraction: Double = 0.0,
    var whiteOutliersFraction: Double = 0.02
) : Parcelable, ParametricFilter() {
    companion object {
        @JvmStatic fun default() : GrayscaleFilter =  GrayscaleFilter(
          borderWidthFraction = 0.06,
          blackOutliersFraction = 0.0,
          whiteOutliersFraction = 0.02
         )
    }

    /**
     * Missing keys fall back to their defaults. Any numeric type is accepted, so an integer 0 for
     * whiteOutliersFraction becomes 0.0. A null or string value throws on the cast.
     */
    constructor(source: Map<String, Any?>): this(
      if (source.containsKey("borderWidthFraction")) (source["borderWidthFraction"] as Number).toDouble() else 0.06,
      if (source.containsKey("blackOutliersFraction")) (source["blackOutliersFraction"] as Number).toDouble() else 0.0,
      if (source.containsKey("whiteOutliersFraction")) (source["whiteOutliersFraction"] as Number).toDouble() else 0.02
    )

    override val _type: String = "GrayscaleFilter"
    override fun clone(): GrayscaleFilter =
        GrayscaleFilter(borderWidthFraction = borderWidthFraction, blackOutliersFraction = blackOutliersFraction, whiteOutliersFraction = whiteOutliersFraction)
    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
          put("_type", "GrayscaleFilter")
          put("borderWidthFraction", this@GrayscaleFilter.borderWidthFraction)
          put("blackOutliersFraction", this@GrayscaleFilter.blackOutliersFraction)
          put("whiteOutliersFraction", this@GrayscaleFilter.whiteOutliersFraction)
        }
    constructor(json: JSONObject): this(json.toMap())
}

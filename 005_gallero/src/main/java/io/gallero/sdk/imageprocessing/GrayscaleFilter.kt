/*
 * Holds the three tuning fractions of the grayscale filter and moves them between Kotlin objects,
 * JSON and maps. toJson writes each field under its own name next to the "GrayscaleFilter" tag
 * that ParametricFilter's factory matches on. The map constructor reads the same keys back, so the
 * two must stay in step. clone copies all three fields into a new instance.
 */
package io.gallero.sdk.imageprocessing

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * Converts an RGB image to an 8-bit gray image and then normalizes its brightness and contrast.
 */
@Parcelize
data class GrayscaleFilter(
    /**
     * The fraction of the input image used for determining the initial brightness center intervals.
     * The default value is 0.06.
     */
     var borderWidthFraction: Double = 0.06,

    var blackOutliersFraction : Double = 0.0,

    var whiteOutliersFraction: Double = 0.02
) : ParametricFilter() {

    override val _type: String
        get() = "GrayscaleFilter"

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // This tag must equal the _type getter and the factory's case label, or a serialized
        // filter cannot be rebuilt through ParametricFilter.
        json.put("_type", "GrayscaleFilter")
        json.put("borderWidthFraction", borderWidthFraction)
        json.put("blackOutliersFraction", blackOutliersFraction)
        json.put("whiteOutliersFraction", whiteOutliersFraction)
        return json
    }

    override fun clone(): GrayscaleFilter {
        return GrayscaleFilter(
            borderWidthFraction = borderWidthFraction,
            blackOutliersFraction = blackOutliersFraction,
            whiteOutliersFraction = whiteOutliersFraction
        )
    }

    companion object {
        @JvmStatic
        fun default() = GrayscaleFilter()
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Each value is cast to Number, so an integer such as 0 read from JSON becomes 0.0. A present
     * key holding null or text throws, and these fallback defaults repeat the primary
     * constructor's.
     */
    constructor(source: Map<String, Any?>) : this(
        borderWidthFraction = if (source.containsKey("borderWidthFraction")) (source["borderWidthFraction"] as Number).toDouble() else 0.06,
        blackOutliersFraction = if (source.containsKey("blackOutliersFraction")) (source["blackOutliersFraction"] as Number).toDouble() else 0.0,
        whiteOutliersFraction = if (source.containsKey("whiteOutliersFraction")) (source["whiteOutliersFraction"] as Number).toDouble() else 0.02
    )
}

/*
 * A parcelable levels filter holding a black point and a white point, defaulting to 0.0 and 1.0.
 * It can be built from a map or from a JSON object, which is first turned into a map. toJson
 * writes the values under a type tag, and clone copies both points.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class WhiteBlackPointFilter(
    var blackPoint: Double = 0.0,
    var whitePoint: Double = 1.0,
) : ParametricFilter(), Parcelable {

    /**
     * The value is fixed and not parceled, so each instance gets it again from this initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "WhiteBlackPointFilter"

    companion object {
        @JvmStatic
        fun default_(): WhiteBlackPointFilter {
            return WhiteBlackPointFilter()
        }
    }

    /**
     * A missing key falls back to its default. A value that is present but not a Number throws
     * ClassCastException.
     */
    constructor (source: Map<String, Any>) : this(
        blackPoint = if (source.containsKey("blackPoint")) (source["blackPoint"] as Number).toDouble() else 0.0,
        whitePoint = if (source.containsKey("whitePoint")) (source["whitePoint"] as Number).toDouble() else 1.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) = JSONObject().also {
        it.put("_type", "WhiteBlackPointFilter")
        it.put("blackPoint", this.blackPoint)
        it.put("whitePoint", this.whitePoint)
    }

    override fun clone() = WhiteBlackPointFilter(
        blackPoint,
        whitePoint
    )
}

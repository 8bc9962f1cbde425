/*
 * Describes a finder outline by stroke color, stroke width and corner radius, with defaults of
 * "#FFFFFFFF", 3.0 and 10.0. As a FinderStyle, its toJson writes a "_type" entry matching the
 * _type property. The map and JSON constructors read the other three keys back with the same
 * defaults.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class FinderCorneredStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0
) : FinderStyle(), Parcelable {

    companion object {
        @JvmStatic
        fun default() = FinderCorneredStyle()
    }

    /**
     * When strokeColor is present it must be a String, which is wrapped in GalleroColor with
     * false. The two numeric keys accept any Number, so an integer width of 2 becomes 2.0. A
     * present key holding null or the wrong type makes its cast throw.
     */
    constructor(map: Map<String, Any?>) :
        this(
            strokeColor = if (map.containsKey("strokeColor")) { GalleroColor(map["strokeColor"] as String, false) } else { GalleroColor("#FFFFFFFF", false) },
            strokeWidth = if (map.containsKey("strokeWidth")) { (map["strokeWidth"] as Number).toDouble() } else { 3.0 },
            cornerRadius = if (map.containsKey("cornerRadius")) { (map["cornerRadius"] as Number).toDouble() } else { 10.0 }
        )

    constructor(json: JSONObject) : this(toMap(json))

    override val _type: String get() = "FinderCorneredStyle"

    /**
     * config is not read. strokeColor is nested as the result of its own toJson rather than as the
     * raw string the map constructor expects.
     */
    override fun toJson(config: ToJsonConfiguration) : JSONObject {
        val map = JSONObject()
        map.put("_type", "FinderCorneredStyle")
        map.put("strokeColor", strokeColor.toJson())
        map.put("strokeWidth", this.strokeWidth)
        map.put("cornerRadius", this.cornerRadius)
        return map
    }

    /**
     * Builds a new GalleroColor so the copy does not share its color object with the original.
     */
    override fun clone(): FinderCorneredStyle {
            return FinderCorneredStyle(
                strokeColor = GalleroColor(this.strokeColor.value),
                strokeWidth = this.strokeWidth,
                cornerRadius = this.cornerRadius
            )
        }
}

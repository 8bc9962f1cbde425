/*
 * Describes a stroked finder outline with the same three fields, defaults, map and JSON reading,
 * and clone behaviour as the cornered finder style. It differs only in the _type value and in the
 * "_type" entry that toJson writes.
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
data class FinderStrokedStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0
) : FinderStyle(), Parcelable {

    companion object {
        @JvmStatic
        fun default() = FinderStrokedStyle()
    }

    /**
     * A missing key takes its default, so an empty map equals default(). A present key must hold a
     * String for strokeColor and a Number for the other two, or its cast throws.
     */
    constructor(map: Map<String, Any?>) :
            this(
                strokeColor = if (map.containsKey("strokeColor")) { GalleroColor(map["strokeColor"] as String, false) } else { GalleroColor("#FFFFFFFF", false) },
                strokeWidth = if (map.containsKey("strokeWidth")) { (map["strokeWidth"] as Number).toDouble() } else { 3.0 },
                cornerRadius = if (map.containsKey("cornerRadius")) { (map["cornerRadius"] as Number).toDouble() } else { 10.0 }
            )

    constructor(json: JSONObject) : this(toMap(json))

    override val _type: String get() = "FinderStrokedStyle"

    /**
     * config is unused, and strokeColor is written through its own toJson.
     */
    override fun toJson(config: ToJsonConfiguration) : JSONObject {
        val map = JSONObject()
        map.put("_type", "FinderStrokedStyle")
        map.put("strokeColor", strokeColor.toJson())
        map.put("strokeWidth", this.strokeWidth)
        map.put("cornerRadius", this.cornerRadius)
        return map
    }

        /**
         * Builds a new GalleroColor so the copy does not share its color object with the original.
         */
        override fun clone(): FinderStrokedStyle {
                // The two Doubles are copied by value, so only the color needs a new object.
                return FinderStrokedStyle(
                    strokeColor = GalleroColor(this.strokeColor.value),
                    strokeWidth = this.strokeWidth,
                    cornerRadius = this.cornerRadius
                )
            }
}

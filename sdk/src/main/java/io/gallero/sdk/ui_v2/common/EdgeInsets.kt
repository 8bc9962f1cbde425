/*
 * Holds four Double insets, each defaulting to 0.0, and converts them to and from JSON, plain maps
 * and Parcels. The JSON constructor flattens its object with toMap and passes the result to the
 * map constructor. toJson writes the same four keys, so its output can be read back.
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
data class EdgeInsets(
    var top: Double = 0.0,
    var left: Double = 0.0,
    var bottom: Double = 0.0,
    var right: Double = 0.0
) : Parcelable {

        constructor(json: JSONObject) : this(toMap(json))

        /**
         * config is not read here, and all four sides are always written.
         */
        fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
            val map = JSONObject()
            map.put("top", this.top)
            map.put("left", this.left)
            map.put("bottom", this.bottom)
            map.put("right", this.right)
            return map
        }

    companion object {
        @JvmStatic
        fun default() = EdgeInsets()
    }

    /**
     * A missing key falls back to 0.0, but a present key must hold a number or the cast throws.
     * For example, {"top": 8} yields top 8.0 with the other three sides at 0.0.
     */
    constructor(map: Map<String, Any?>) :
            this(
                top = if (map.containsKey("top")) { (map["top"] as Number).toDouble() } else { 0.0 },
                left = if (map.containsKey("left")) { (map["left"] as Number).toDouble() } else { 0.0 },
                bottom = if (map.containsKey("bottom")) { (map["bottom"] as Number).toDouble() } else { 0.0 },
                right = if (map.containsKey("right")) { (map["right"] as Number).toDouble() } else { 0.0 }
            )


    fun clone(): EdgeInsets {
            return EdgeInsets(
                top = this.top,
                left = this.left,
                bottom = this.bottom,
                right = this.right
            )
        }
}

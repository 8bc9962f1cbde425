package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Represents the style configuration
 * for a polygon.
 *
 * @property strokeColor The color of the polygon stroke.
 * @property fillColor The color of the polygon fill color.
 * @property strokeWidth The width (in device-independent pixels) of the polygon stroke. Default is 2.0.
 * @property cornerRadius The radius (in device-independent pixels) of the polygon corners. Default is 0.
 */
@Parcelize
@Immutable
data class PolygonStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    var strokeWidth: Double = 2.0,
    var cornerRadius: Double = 0.0,
) : Parcelable {
    companion object {

        /**
         *  Creates a default polygon style.
         *
         * */
        @JvmStatic
        fun default(): PolygonStyle = PolygonStyle()
    }

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * Absent keys take the primary constructor's defaults, which are repeated here and must stay
     * in sync. Present keys are cast unchecked, so a null or non-String color, or a non-numeric
     * width, throws.
     */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#FFFFFF30", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 0.0,
    )

    /**
     * Writes all four fields under the keys the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("strokeColor", strokeColor.toJson())
        json.put("fillColor", fillColor.toJson())
        json.put("strokeWidth", strokeWidth)
        json.put("cornerRadius", cornerRadius)
        return json
    }


    /** A copy whose nested configurations are copies too. */
    fun clone(): PolygonStyle = copy()
}

/*
 * Holds the stroked viewfinder style's stroke color, stroke width and corner radius. The
 * JSONObject constructor delegates to the Map one, and toJson emits the values with the _type tag
 * that FinderStyle's factory uses to pick this subclass.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the viewfinder's rectangle that is highlighted with a solid stroke border.
 */
@Immutable
@Parcelize
data class FinderStrokedStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0
) : FinderStyle(), Parcelable {

    /**
     * Constant tag outside the primary constructor, so it is excluded from the parcel and only
     * written by toJson.
     */
    @IgnoredOnParcel
    override val _type = "FinderStrokedStyle"

    /**
     * Absent keys take the same defaults as the primary constructor. Numeric values may be any
     * Number type, so 4 becomes 4.0. A strokeColor that is present must be a String for the cast
     * to succeed.
     */
    constructor(source: Map<String, Any>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),

        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,

        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0
    )

    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @JvmStatic
        fun default() = FinderStrokedStyle()
    }

    override fun toJson(): JSONObject {
        val obj = JSONObject().apply {
            put("_type", _type)
            
            // strokeColor is nested as its own JSON object, unlike the two numeric fields.
            put("strokeColor", strokeColor.toJson())
            
            put("strokeWidth", strokeWidth)
            
            put("cornerRadius", cornerRadius)
            
        }
        return obj
    }
}

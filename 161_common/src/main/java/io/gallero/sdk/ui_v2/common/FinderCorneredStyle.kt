/*
 * Holds the cornered viewfinder style's stroke color, stroke width and corner radius. It can be
 * built from defaults, a Map or a JSONObject, and toJson writes it back tagged with _type, the key
 * FinderStyle's factory reads to choose this subclass.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
* Configuration of the viewfinder's rectangle that is highlighted with corner marks around its outline which follow its rounded corners.
*/
@Immutable
@Parcelize
data class FinderCorneredStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0
) : FinderStyle(), Parcelable {

    /**
     * A fixed tag rather than a constructor property, so it is left out of the parcel and only
     * emitted by toJson.
     */
    @IgnoredOnParcel
    override val _type = "FinderCorneredStyle"

    /**
     * A missing key falls back to the primary constructor's default. The width and radius accept
     * any Number, so an integer 5 becomes 5.0. A present strokeColor that is not a String fails
     * the cast.
     */
    constructor(source: Map<String, Any>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),

        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,

        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0
    )

    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @JvmStatic
        fun default() = FinderCorneredStyle()
    }

    override fun toJson(): JSONObject {
        val obj = JSONObject().apply {
            put("_type", _type)
            
            // The color is nested as the object GalleroColor.toJson returns, while width and
            // radius are stored as plain numbers.
            put("strokeColor", strokeColor.toJson())
            
            put("strokeWidth", strokeWidth)
            
            put("cornerRadius", cornerRadius)
            
        }
        return obj
    }
}

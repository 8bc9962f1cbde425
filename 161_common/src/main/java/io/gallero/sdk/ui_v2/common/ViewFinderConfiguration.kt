/*
 * Holds the view finder settings (visibility, frame style, overlay color and aspect ratio) as a
 * parcelable value and converts them to and from JSON. A JSONObject is first turned into a map by
 * toMap. The map constructor then fills each absent key with the same default that the primary
 * constructor uses. toJson writes all four fields back, each nested value through its own toJson.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class ViewFinderConfiguration(
    var visible: Boolean = true,
    var style: FinderStyle = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
    var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
) : Parcelable {

    companion object {
        @JvmStatic
        fun default(): ViewFinderConfiguration = ViewFinderConfiguration()
    }

    /**
     * A key that is present must hold the expected type, because a null or mistyped value makes
     * the cast throw instead of falling back to the default.
     */
    internal constructor(source: Map<String,Any?>): this(
        visible = if (source.containsKey("visible"))
            (source["visible"] as Boolean)
        else true,
        style = if (source.containsKey("style"))
            FinderStyle(source["style"] as Map<String, Any?>)
        else FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        overlayColor = if (source.containsKey("overlayColor"))
            GalleroColor(source["overlayColor"] as String, false)
        else GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = if( source.containsKey("aspectRatio"))
            AspectRatio(source["aspectRatio"] as Map<String, Any?>)
        else AspectRatio(1.0,1.0),
    )

    constructor(json: JSONObject): this(toMap(json))
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("style", style.toJson())
        json.put("overlayColor", overlayColor.toJson())
        json.put("aspectRatio", aspectRatio.toJson())
        return json
    }
}

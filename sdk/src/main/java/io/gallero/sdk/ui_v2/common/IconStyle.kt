/*
 * Holds whether an icon is shown and its color, defaulting to visible with a GalleroColor built
 * from "#FFFFFF". It can be built from a map or from a JSONObject passed through toMap, and toJson
 * writes both fields back under the keys that the map constructor reads.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class IconStyle(
    /**
     * Whether the icon is visible or not.
     */
    var visible: Boolean = true,
    /**
     * Color of the icon
     */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): IconStyle {
            return IconStyle()
        }
    }

    /**
     * An absent key keeps its default, while a present null or wrongly typed value throws at the
     * cast.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor(
            "#FFFFFF", false
        ),
    )

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * The color is nested as the result of GalleroColor's own toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("color", color.toJson())
        return json
    }

    override fun describeContents() = 0

    /** A copy whose nested configurations are copies too. */
    fun clone(): IconStyle = copy()
}

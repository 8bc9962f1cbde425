/*
 * Holds a badge's visibility, nested background style and foreground colour, and converts them to
 * and from JSON. A JSONObject becomes a map and then goes through the map constructor, which gives
 * each missing key the primary constructor's default, so an empty object yields the same settings
 * as default().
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
data class BadgeStyle(
    var visible: Boolean = true,
    var background: BackgroundStyle = BackgroundStyle(),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false)
) : Parcelable {

    /**
     * Only a missing key takes the default. A key that is present but holds null or another type
     * fails its cast and throws.
     */
    constructor(map: Map<String, Any?>) : this(
        visible = if (map.containsKey("visible")) map["visible"] as Boolean else true,
        background = if (map.containsKey("background")) BackgroundStyle(map["background"] as Map<String, Any?>) else BackgroundStyle(),
        foregroundColor = if (map.containsKey("foregroundColor")) GalleroColor(map["foregroundColor"] as String, false) else GalleroColor("?sbColorOnSurface", false)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Every field is written, including those that equal their defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("background", background.toJson())
        json.put("foregroundColor", foregroundColor.toJson())
        return json
    }

    companion object {
        @JvmStatic
        fun default() = BadgeStyle()
    }


    /** A copy whose nested configurations are copies too. */
    fun clone(): BadgeStyle = copy(background = background.clone())
}

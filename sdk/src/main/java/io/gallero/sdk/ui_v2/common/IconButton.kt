/*
 * Holds display settings for a button glyph: its visibility, its color and a text for
 * accessibility audio. Instances come from defaults, from a key-value map, or from a JSONObject
 * that toMap turns into such a map; toJson writes them back under the same keys.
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
data class IconButton(
    /** Whether the button is visible */
    var visible: Boolean = true,
    /** Color of the button glyph */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    /** The string used for accessibility audio description */
    var accessibilityDescription: String = ""
) : Parcelable {

    companion object {
        @JvmStatic
        fun default(): IconButton {
            return IconButton()
        }
    }

    /**
     * Each missing key falls back to the primary constructor's default, but a present key holding
     * null or another type fails its cast and throws; for example, "visible" mapped to "yes"
     * throws instead of yielding true.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor(
            "#FFFFFF", false
        ),
        if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else ""
    )

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * The color is written as whatever its own toJson returns, while the map constructor reads
     * color as a plain String.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("color", color.toJson())
        json.put("accessibilityDescription", accessibilityDescription)
        return json
    }

    override fun describeContents() = 0

    /** A copy whose nested configurations are copies too. */
    fun clone(): IconButton = copy()
}

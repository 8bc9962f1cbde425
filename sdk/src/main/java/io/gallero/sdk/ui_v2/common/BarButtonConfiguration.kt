/*
 * Holds the settings for a bar button as a parcelable data class: visibility, styled title,
 * accessibility text, background and icon styles. Instances come from the defaults, from a
 * key-value map, or from a JSONObject that is first turned into a map. toJson writes every field
 * back out and hands the nested styles to their own toJson. clone calls clone on each nested style
 * rather than sharing it with the original.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class BarButtonConfiguration(
        /** Set to false to hide the bar button. Defaults to true.*/
        var visible: Boolean = true,

        /** The bar button's title.*/
        var title: StyledText = StyledText(),

        /** The accessibility label of the bar button.*/
        var accessibilityDescription: String = "",

        /** The bar button's background style.*/
        var background: BackgroundStyle = BackgroundStyle(),

        /** The bar button's icon style.*/
        var icon: IconStyle = IconStyle()
): Parcelable {

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but holds null or a value of another type makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,

        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(),

        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",

        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),

        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle()
    )

    /**
     * toMap converts the JSON first, so JSON input gets exactly the same defaults and casts as map
     * input.
     */
    constructor(json: JSONObject) : this(toMap(json))


    /**
     * The keys written here match those the map constructor reads, so at this level the output can
     * go back through the JSONObject constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()

        result.put("visible", this.visible)
        result.put("title", this.title.toJson())
        result.put("accessibilityDescription", this.accessibilityDescription)
        result.put("background", this.background.toJson())
        result.put("icon", this.icon.toJson())

        return result
    }

    companion object {
        /**
         * JvmStatic lets Java callers write BarButtonConfiguration.default() without going through
         * Companion.
         */
        @JvmStatic
        fun default() = BarButtonConfiguration()
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): BarButtonConfiguration = copy(title = title.clone(), background = background.clone(), icon = icon.clone())
}

package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Defines the configuration of a generic button.
*/
@Immutable
@Parcelize
data class ButtonConfiguration(

        /** Set to false to hide this button in the GUI. Defaults to true.*/
        var visible: Boolean = true,

        /** The button's title.*/
        var text: String = "",

        /** The accessibility label of the button.*/
        var accessibilityDescription: String = "",

        /** The background of the button.*/
        var background: BackgroundStyle = BackgroundStyle(),

        /** The foreground style of the button.*/
        var foreground: ForegroundStyle = ForegroundStyle()
): Parcelable {

    /**
     * Only key presence picks the default: "text" mapped to null throws rather than becoming "".
     * Nested style maps go to their own map constructors.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,

        text = if (source.containsKey("text")) source["text"] as String else "",

        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",

        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),

        foreground = if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String, Any?>) else ForegroundStyle()
    )

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Every field is written, so the output never depends on which keys the source map had.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()

        result.put("visible", this.visible)
        result.put("text", this.text)
        result.put("accessibilityDescription", this.accessibilityDescription)
        result.put("background", this.background.toJson())
        result.put("foreground", this.foreground.toJson())

        return result
    }

    companion object {
        /**
         * Static for Java callers; returns a fresh instance with all defaults, never a shared one.
         */
        @JvmStatic
        fun default() = ButtonConfiguration()
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): ButtonConfiguration = copy(background = background.clone(), foreground = foreground.clone())
}

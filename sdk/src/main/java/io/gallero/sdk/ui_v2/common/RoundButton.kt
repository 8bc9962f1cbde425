package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** Defines configuration for for example cancel, camera release or flashlight buttons. */
@Immutable
@Parcelize
data class RoundButton(
    /** The visibility of the button. */
    var visible: Boolean = true,
    /**
     * The description for accessibility, provides a way to describe what the button does to user with disabilities using TalkBack, etc.
     *
     * */
    var accessibilityDescription: String = "",
    /** The background color of the button. */
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    /** The foreground color of the button. */
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    /**
     * The color of the circular background of the button when [foregroundColor] is in the active state.
     *
     * For example, active flash or camera release button.
     *
     * */
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    /**
     * The foreground color of the button when it is in the active state.
     *
     * For example, active flash or camera release button.
     *
     * */
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false),
) : Parcelable {
    /** Creates the [RoundButton] object from JSON object. */
    constructor(json: JSONObject) : this(source = json.toMap())

    /** Creates the [RoundButton] object from JSON source map. */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("#0000007A", false),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
        activeBackgroundColor = if (source.containsKey("activeBackgroundColor")) GalleroColor(source["activeBackgroundColor"] as String, false) else GalleroColor("#FFCE5C", false),
        activeForegroundColor = if (source.containsKey("activeForegroundColor")) GalleroColor(source["activeForegroundColor"] as String, false) else GalleroColor("#1C1B1F", false),
    )

    /** Serializes this object to JSON; [config] is not used. */
    @Suppress("UNUSED_PARAMETER")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Every field is written, defaults included, under the same key names the map constructor
        // looks up, so renaming a key here needs the same change there.
        put("visible", visible)
        put("accessibilityDescription", accessibilityDescription)
        // Only the color value is carried over; the second constructor argument used everywhere
        // here is false and is not written.
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
        put("activeBackgroundColor", activeBackgroundColor.toJson())
        put("activeForegroundColor", activeForegroundColor.toJson())
    }

    /** Returns a copy of the [RoundButton] object with all of its fields copied. */
    fun clone() = RoundButton(
        visible = this.visible,
        accessibilityDescription = this.accessibilityDescription,
        backgroundColor = GalleroColor(value = this.backgroundColor.value),
        foregroundColor = GalleroColor(value = this.foregroundColor.value),
        activeBackgroundColor = GalleroColor(value = this.activeBackgroundColor.value),
        activeForegroundColor = GalleroColor(value = this.activeForegroundColor.value),
    )

    /**
     * default() builds a fresh instance on each call, the same as the no-argument constructor.
     * Because every field is a var, sharing one instance would let a change made by one caller
     * show up for all of them.
     */
    companion object {
        // @JvmStatic lets Java callers write RoundButton.default() without going through
        // Companion.
        @JvmStatic
        fun default() = RoundButton()
    }
}

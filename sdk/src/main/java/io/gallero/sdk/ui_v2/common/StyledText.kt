/*
 * Holds a text label's visibility, content, color and shadow flag, as a Parcelable value that
 * converts to and from JSON. The JSON constructor turns the object into a map and passes it to the
 * map constructor, which fills each field. That constructor falls back to the same defaults as the
 * primary constructor.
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
data class StyledText(
    var visible: Boolean = true,
    var text: String = "",
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    var useShadow: Boolean = false
): Parcelable {

    companion object {
        @JvmStatic
        inline fun default() = StyledText()
    }

    constructor(json: JSONObject) : this (json.toMap())

    /**
     * An absent key yields the default, but a key present with null or a value of another type
     * makes its cast throw. The color string is always wrapped with false as GalleroColor's second
     * argument.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("text")) source["text"] as String else "",
        if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
        if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("visible", visible)
        put("text", text)
        put("color", color.toJson())
        put("useShadow", useShadow)
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): StyledText = copy()
}

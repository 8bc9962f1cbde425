package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Represents the configuration for a user guidance.
 *
 * @property visible Whether the user guidance is visible, i.e., should be shown to the user.
 * @property icon The icon for the user guidance.
 * @property title The title text configuration for the user guidance.
 * @property background The background configuration for the user guidance.
 */
@Parcelize
@Immutable
data class IconUserGuidanceConfiguration constructor(
    var visible: Boolean = true,
    var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false)),
) : Parcelable {
    companion object {
        /**
         *  Creates a default configuration.
         *
         * */
        @JvmStatic
        fun default(): IconUserGuidanceConfiguration {
            return IconUserGuidanceConfiguration()
        }
    }

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * Missing keys fall back to the same defaults as the primary constructor, so change both
     * together. A key that is present but holds null or the wrong type is not defaulted, and the
     * cast throws.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false))
    )

    /**
     * Every field is always written, under the keys the map constructor reads, so reading the
     * result back never depends on the defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("icon", icon.toJson())
        json.put("title", title.toJson())
        json.put("background", background.toJson())
        return json
    }


    /** A copy whose nested configurations are copies too. */
    fun clone(): IconUserGuidanceConfiguration = copy()
}

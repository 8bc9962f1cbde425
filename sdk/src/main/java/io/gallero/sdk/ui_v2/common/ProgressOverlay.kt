/*
 * Holds the style settings of a progress overlay (title text, progress icon, background and modal
 * overlay color) and converts them between objects, key-value maps, JSON and Parcels. The map
 * constructor uses, for each absent key, the same default as the primary constructor. toJson
 * writes all four keys through each nested value's own toJson.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ProgressOverlay(
    var title: StyledText = StyledText(text = "Please wait...", color = GalleroColor("?sbColorOnSurface", false)),
    var progressIcon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
    var background: BackgroundStyle = BackgroundStyle(
        fillColor = GalleroColor("?sbColorSurface", false),
        strokeColor = GalleroColor("?sbColorSurface", false),
        strokeWidth = 0.0
    ),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
) : Parcelable {
    companion object {
        /**
         * Lets Java callers write ProgressOverlay.default_() without going through Companion.
         */
        @JvmStatic
        fun default_(): ProgressOverlay = ProgressOverlay()
    }

    /**
     * Keys are tested with containsKey, not for null, so a key that is present but holds null or a
     * value of another type fails its cast and throws instead of taking the default.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>)
            else StyledText(text = "Please wait...", color = GalleroColor("?sbColorOnSurface", false)),
        progressIcon = if (source.containsKey("progressIcon")) IconStyle(source["progressIcon"] as Map<String, Any?>)
            else IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>)
            else BackgroundStyle(
                fillColor = GalleroColor("?sbColorSurface", false),
                strokeColor = GalleroColor("?sbColorSurface", false),
                strokeWidth = 0.0
            ),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false)
            else GalleroColor("?sbColorModalOverlay", false)
    )

    /**
     * Turns the JSONObject into a map with toMap first, so JSON input follows the same per-key
     * default rules as map input.
     */
    constructor(json: JSONObject) : this(source = toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("title", title.toJson())
        json.put("progressIcon", progressIcon.toJson())
        json.put("background", background.toJson())
        json.put("modalOverlayColor", modalOverlayColor.toJson())
        return json
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): ProgressOverlay = copy(title = title.clone(), progressIcon = progressIcon.clone(), background = background.clone())
}

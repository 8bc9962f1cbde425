/*
 * Holds four display settings: a visibility flag, a styled title, a background style and a set of
 * per-state title strings. An instance can come from defaults, from a string-keyed map, or from a
 * JSONObject that is first converted to a map. toJson writes the same four keys that the map
 * constructor reads, so its output can be read back in. All properties are mutable.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CreditCardScanGuidanceConfiguration(
    var visibility: Boolean = true,
    var title: StyledText = StyledText(
        text = "?creditCardUserGuidanceNoCardFound",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var background: BackgroundStyle = BackgroundStyle(
        strokeColor = GalleroColor("#00000000", false),
        fillColor = GalleroColor("?sbColorSurfaceLow", false)
    ),
    var statesTitles: CreditCardScannerGuidanceStates = CreditCardScannerGuidanceStates()
) : Parcelable {

    /**
     * An absent key falls back to the same value that the primary constructor uses as its default.
     * A present key is cast without a check, so a null or wrongly typed value throws instead of
     * falling back.
     */
    constructor(map: Map<String, Any?>) : this(
        visibility = if (map.containsKey("visibility")) {
            map["visibility"] as Boolean
        } else {
            true
        },
        title = if (map.containsKey("title")) {
            StyledText(map["title"] as Map<String, Any?>)
        } else {
            StyledText(
                color = GalleroColor("?sbColorOnPrimary", false),
                text = "?creditCardUserGuidanceNoCardFound"
            )
        },
        background = if (map.containsKey("background")) {
            BackgroundStyle(map["background"] as Map<String, Any?>)
        } else {
            BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("?sbColorSurfaceLow", false)
            )
        },
        statesTitles = if (map.containsKey("statesTitles"))
            CreditCardScannerGuidanceStates(map["statesTitles"] as Map<String, Any?>)
        else
            CreditCardScannerGuidanceStates()
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The same config is passed to every nested toJson call, so the whole tree is written with one
     * setting.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put(
            "visibility",
            this@CreditCardScanGuidanceConfiguration.visibility
        )
        put(
            "title",
            this@CreditCardScanGuidanceConfiguration.title.toJson(config)
        )
        put(
            "background",
            this@CreditCardScanGuidanceConfiguration.background.toJson(config)
        )
        put(
            "statesTitles",
            this@CreditCardScanGuidanceConfiguration.statesTitles.toJson(config)
        )
    }

    /**
     * The data-class copy() would reuse the same nested objects. This instead calls clone on each
     * nested value, and copies the Boolean directly.
     */
    fun clone(): CreditCardScanGuidanceConfiguration = CreditCardScanGuidanceConfiguration(
        visibility = visibility,
        title.clone(),
        background.clone(),
        statesTitles.clone()
    )

    companion object {
        // JvmStatic lets Java callers call default() on the class itself rather than through
        // Companion.
        @JvmStatic
        fun default() = CreditCardScanGuidanceConfiguration()
    }
}

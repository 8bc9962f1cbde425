/*
 * Holds the settings for one adaptive button as a bar button plus a popup menu item, and converts
 * them to and from JSON. The map constructor builds each part from its nested map, or uses that
 * part's default when the key is absent. The JSONObject constructor turns the JSON into a map and
 * reuses that path. toJson writes both parts under the keys the map constructor reads, so the
 * output parses back.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class AdaptiveBarButtonConfiguration(
    var barButton: BarButtonConfiguration = BarButtonConfiguration(),
    var popupMenuItem: PopupMenuItem = PopupMenuItem()
) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        barButton = when {
            // A key that is present but holds null or a non-map value makes the cast throw instead
            // of falling back to the default.
            source.containsKey("barButton") -> BarButtonConfiguration(source["barButton"] as Map<String, Any?>)
            else -> BarButtonConfiguration()
        },
        popupMenuItem = when {
            source.containsKey("popupMenuItem") -> PopupMenuItem(source["popupMenuItem"] as Map<String, Any?>)
            else -> PopupMenuItem()
        }
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    /** @exclude */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("barButton", barButton.toJson(config))
            put("popupMenuItem", popupMenuItem.toJson(config))
        }

    /** @exclude */
    fun clone() = AdaptiveBarButtonConfiguration(
        barButton = barButton.clone(),
        popupMenuItem = popupMenuItem.clone()
    )

    companion object {

        /** @exclude */
        @JvmStatic
        fun default(): AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration()
    }
}

/*
 * Holds one popup menu entry, made of a styled title, accessibility text and an icon, which is
 * read from a map or JSONObject and written back to JSON. The title and icon are built by their
 * own map constructors. clone gives a copy whose title and icon are their own clones.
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
data class PopupMenuItem(
    var title: StyledText = StyledText(),
    var accessibilityDescription: String = "",
    var icon: IconStyle = IconStyle(),
) : Parcelable {
    /**
     * A missing title or icon falls back to an empty StyledText or IconStyle. A present one must
     * be a Map<String, Any?>, which is handed to that type's map constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) {
            StyledText(source["title"] as Map<String, Any?>)
        } else StyledText(),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) {
            source["accessibilityDescription"] as String
        } else "",
        icon = if (source.containsKey("icon")) {
            IconStyle(source["icon"] as Map<String, Any?>)
        } else IconStyle()
    )

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Writes all three keys, with title and icon nested as the results of their own toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("title", title.toJson())
        json.put("accessibilityDescription", accessibilityDescription)
        json.put("icon", icon.toJson())
        return json
    }

    companion object {

        /**
         * Returns the same values as the primary constructor's defaults.
         */
        @JvmStatic
        fun default(): PopupMenuItem = PopupMenuItem(
            title = StyledText(),
            accessibilityDescription = "",
            icon = IconStyle()
        )
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): PopupMenuItem = copy(title = title.clone(), icon = icon.clone())
}

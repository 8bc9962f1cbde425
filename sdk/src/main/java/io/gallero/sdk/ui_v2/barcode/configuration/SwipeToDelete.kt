/*
 * Holds swipe-to-delete settings: an enabled flag plus a background color and an icon color.
 * toJson writes the flag and each color's toJson output. The map constructor reads the same keys
 * and wraps each color string in GalleroColor with false as the second argument. It uses the
 * primary constructor's defaults for any missing key.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class SwipeToDelete(
    var enabled: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {
    /**
     * config is never read, so the output is the same for any configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("enabled", enabled)
            put("backgroundColor", backgroundColor.toJson())
            put("iconColor", iconColor.toJson())
        }
    }

    constructor(source: JSONObject) : this(source.toMap())

    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("enabled")) {
            // A present key must hold a Boolean; for example, "enabled" mapped to the string
            // "true" throws ClassCastException instead of defaulting to true.
            source["enabled"] as Boolean
        } else {
            true
        },
        if (source.containsKey("backgroundColor")) {
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorNegative", false)
        },
        if (source.containsKey("iconColor")) {
            GalleroColor(source["iconColor"] as String, false)
        } else {
            GalleroColor("?sbColorOnPrimary", false)
        }
    )

    /**
     * Both colors are rebuilt from their value strings instead of sharing the existing
     * GalleroColor instances.
     */
    fun clone(): SwipeToDelete = SwipeToDelete(
        enabled,
        GalleroColor(backgroundColor.value),
        GalleroColor(iconColor.value)
    )

    companion object {
        @JvmStatic
        fun default(): SwipeToDelete = SwipeToDelete()
    }
}

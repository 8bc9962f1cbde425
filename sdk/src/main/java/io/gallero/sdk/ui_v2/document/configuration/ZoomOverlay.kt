/*
 * Describes a zoom overlay as a tint color plus a close button, each with a default. It can be
 * built from a map or a JSONObject, written back to JSON with toJson, and copied with clone. The
 * JSON keys that toJson writes are the same ones the map constructor reads.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class ZoomOverlay(
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "?zoomOverlayCancelButtonText",
        accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
    )
) : Parcelable {

    companion object {

        @JvmStatic
        fun default(): ZoomOverlay {
            return ZoomOverlay()
        }
    }

    /**
     * A key that is present is cast directly, so a null or wrongly typed value throws. A missing
     * key falls back to the same defaults as the primary constructor, so the two sets must be kept
     * in step.
     */
    constructor(source: Map<String, Any?>) : this(
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        closeButton = if (source.containsKey("closeButton")) ButtonConfiguration(source["closeButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "?zoomOverlayCancelButtonText",
            accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        )
    )

    /**
     * Turns the JSON into a map and reuses the map constructor's parsing and defaults.
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * Only the close button receives config. The color serializes itself without it.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        val json = JSONObject()
        json.put("overlayColor", overlayColor.toJson())
        json.put("closeButton", closeButton.toJson(config))

        return json
    }

    fun clone(): ZoomOverlay {
        // The color is rebuilt from its value through the one-argument GalleroColor constructor.
        // The button is copied through its own clone.
        return ZoomOverlay(
            overlayColor = GalleroColor(overlayColor.value),
            closeButton = closeButton.clone()
        )
    }
}

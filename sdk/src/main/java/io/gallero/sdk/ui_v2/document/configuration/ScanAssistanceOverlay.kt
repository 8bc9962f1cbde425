/*
 * Holds whether an overlay is shown, plus its background and foreground colors. It converts from a
 * map or JSONObject and back to JSON under the same keys: visible, backgroundColor and
 * foregroundColor. A key missing on input falls back to the primary constructor's default, which
 * is true or the matching color.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class ScanAssistanceOverlay(
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorModalOverlay"),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorSurface")
) : Parcelable  {
    companion object {
        @JvmStatic
        fun default(): ScanAssistanceOverlay = ScanAssistanceOverlay()
    }
    constructor(
        source: Map<String, Any?>
    ) :
            this(
                visible = if (source.containsKey("visible")) {
                    // When present, visible must be a real Boolean. A null or a string such as
                    // "true" makes this cast throw instead of taking the default true.
                    source["visible"] as Boolean
                } else {
                    true
                },
                backgroundColor = if (source.containsKey("backgroundColor")) {
                    GalleroColor(source["backgroundColor"] as String)
                } else {
                    GalleroColor("?sbColorModalOverlay")
                },
                foregroundColor = if (source.containsKey("foregroundColor")) {
                    GalleroColor(source["foregroundColor"] as String)
                } else {
                    GalleroColor("?sbColorSurface")
                },
            )
    constructor(json: JSONObject) : this(json.toMap())
    
    /**
     * config is accepted but not used here, because all three values are written directly.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
        var json = JSONObject()
        json.put("visible", visible)
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("foregroundColor", foregroundColor.toJson())
        return json
    }
    
    /**
     * New color objects are built from their values, so the copy shares no color object with this
     * one, while the Boolean is copied by value.
     */
    fun clone(): ScanAssistanceOverlay {
        return ScanAssistanceOverlay(
            visible,
            GalleroColor(backgroundColor.value),
            GalleroColor(foregroundColor.value),
        )

    }

}

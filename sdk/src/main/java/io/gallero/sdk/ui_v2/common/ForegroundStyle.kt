package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class ForegroundStyle(
    /** Whether the checkmark glyph is visible.*/
    var iconVisible: Boolean = true,
    /** The color of the checkmark glyph.*/
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    /** Enables a shadow filter that places a dark shadow behind the title and glyph **/
    var useShadow: Boolean = false
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): ForegroundStyle {
            return ForegroundStyle()
        }
    }

    /**
     * Each key is optional; a missing one falls back to the same default as the primary
     * constructor. A present key whose value has the wrong type throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("iconVisible")) source["iconVisible"] as Boolean else true,
        if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor(
            "#FFFFFF", false
        ),
        if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("iconVisible", iconVisible)
        json.put("color", color.toJson())
        json.put("useShadow", useShadow)
        return json
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /** A copy whose nested configurations are copies too. */
    fun clone(): ForegroundStyle = copy()
}

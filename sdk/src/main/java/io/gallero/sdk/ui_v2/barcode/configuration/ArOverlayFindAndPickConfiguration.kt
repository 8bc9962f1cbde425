/*
 * Holds overlay settings for find-and-pick scanning: a visibility flag, an automatic-selection
 * flag, and nested polygon and badge settings. Instances can be built from a map or a JSONObject,
 * where a missing key falls back to the primary constructor's default. toJson writes them back and
 * hands the nested objects to their own toJson. clone copies the nested objects too, and
 * Parcelable lets instances be passed between Android components.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class ArOverlayFindAndPickConfiguration(
    var visible: Boolean = false,
    var automaticSelectionEnabled: Boolean = true,
    var polygon: FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(),
    var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration(),
) : Parcelable {
    companion object {
        /**
         * JvmStatic lets Java callers write ArOverlayFindAndPickConfiguration.default_(); it gives
         * the same values as the no-argument constructor.
         */
        @JvmStatic
        fun default_() = ArOverlayFindAndPickConfiguration(
            visible = false,
            automaticSelectionEnabled = true,
            polygon = FindAndPickArOverlayPolygonConfiguration(),
            badge = FindAndPickBadgeConfiguration(),
        )
    }

    /**
     * Only an absent key uses the default; a key that is present but null or of the wrong type
     * makes its cast throw instead.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        automaticSelectionEnabled =
            if (source.containsKey("automaticSelectionEnabled")) {
                source["automaticSelectionEnabled"] as Boolean
            } else true,
        polygon =
            if (source.containsKey("polygon")) {
                FindAndPickArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>)
            } else FindAndPickArOverlayPolygonConfiguration(),

        badge =
            if (source.containsKey("badge")) {
                FindAndPickBadgeConfiguration(source["badge"] as Map<String, Any?>)
            } else FindAndPickBadgeConfiguration(),

        ) {}

    /**
     * Converts the JSON to a map and reuses the map constructor, so the same key and cast rules
     * apply.
     */
    constructor(source: JSONObject) : this(source.toMap()) {}

    /**
     * The same config goes down unchanged to the nested toJson calls, and all four keys are always
     * written.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        with(result) {
            put("visible", visible)
            put("automaticSelectionEnabled", automaticSelectionEnabled)
            put("polygon", polygon.toJson(config))
            put("badge", badge.toJson(config))
        }
        return result
    }

    /**
     * Builds new polygon and badge objects through their own clone, so editing the copy's nested
     * fields leaves this instance alone; the data-class copy() would share them.
     */
    fun clone(): ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
        visible = visible,
        automaticSelectionEnabled = automaticSelectionEnabled,
        polygon = polygon.clone(),
        badge = badge.clone()
    )
}

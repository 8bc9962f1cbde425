/*
 * Holds the look of one barcode result item: whether its image shows, the title and subtitle text
 * for the selected and deselected states, and a background style for each state. It can be built
 * from a string-keyed map or from a JSONObject, which is first turned into a map. toJson writes
 * the same keys that the map constructor reads. clone gives a copy whose nested style objects are
 * separate from the original's.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class BarcodeItemConfiguration(
    var imageVisible: Boolean = true,

    var titleSelected: StyledText = defaultTitle(),
    var subtitleSelected: StyledText = defaultSubtitle(),

    var titleDeselected: StyledText = defaultTitle(),
    var subtitleDeselected: StyledText = defaultSubtitle(),

    var backgroundSelected: PolygonStyle = defaultPositive(),
    var backgroundDeselected: PolygonStyle = defaultSurface(),
) : Parcelable {

    /**
     * A key that is absent falls back to the same default the primary constructor uses. A key that
     * is present is cast directly, so a null or wrongly typed value throws. For example,
     * {"imageVisible": false} gives imageVisible false and every style at its default.
     */
    constructor(source: Map<String, Any?>) : this(
        imageVisible = if (source.containsKey("imageVisible")) {
            source["imageVisible"] as Boolean
        } else {
            true /* Default */
        },
        titleSelected = if (source.containsKey("titleSelected")) {
            // The nested value must already be a string-keyed map, which is then handed to the
            // StyledText map constructor.
            StyledText(source["titleSelected"] as Map<String, Any?>)

        } else {
            defaultTitle()
        },
        subtitleSelected = if (source.containsKey("subtitleSelected")) {
            StyledText(source["subtitleSelected"] as Map<String, Any?>)
        } else {
            defaultSubtitle()
        },
        titleDeselected = if (source.containsKey("titleDeselected")) {
            StyledText(source["titleDeselected"] as Map<String, Any?>)
        } else {
            defaultTitle()
        },
        subtitleDeselected = if (source.containsKey("subtitleDeselected")) {
            StyledText(source["subtitleDeselected"] as Map<String, Any?>)
        } else {
            defaultSubtitle()
        },
        backgroundSelected = if (source.containsKey("backgroundSelected")) {
            PolygonStyle(source["backgroundSelected"] as Map<String, Any?>)
        } else {
            defaultPositive()
        },
        backgroundDeselected = if (source.containsKey("backgroundDeselected")) {
            PolygonStyle(source["backgroundDeselected"] as Map<String, Any?>)
        } else {
            defaultSurface()
        }
    )

    /**
     * Nested JSON objects must come out of toMap as maps, or the casts in the map constructor
     * fail.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The same config is passed to every nested toJson, so all styles are serialized under one
     * setting; imageVisible is stored as a plain boolean.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("imageVisible", imageVisible)
        json.put("titleSelected", titleSelected.toJson(config))
        json.put("subtitleSelected", subtitleSelected.toJson(config))
        json.put("titleDeselected", titleDeselected.toJson(config))
        json.put("subtitleDeselected", subtitleDeselected.toJson(config))
        json.put("backgroundSelected", backgroundSelected.toJson(config))
        json.put("backgroundDeselected", backgroundDeselected.toJson(config))
        return json
    }

    /**
     * copy alone would share the nested style objects, which have mutable fields here, so each one
     * is replaced by its own clone; imageVisible is copied by value.
     */
    fun clone() = copy(
        titleSelected = titleSelected.clone(),
        subtitleSelected = subtitleSelected.clone(),
        titleDeselected = titleDeselected.clone(),
        subtitleDeselected = subtitleDeselected.clone(),
        backgroundSelected = backgroundSelected.clone(),
        backgroundDeselected = backgroundDeselected.clone(),
    )

    companion object {
        @JvmStatic
        fun default(): BarcodeItemConfiguration = BarcodeItemConfiguration()

        // Each call builds a new StyledText, so separate configurations never share a default
        // object.
        private fun defaultTitle() = StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false),
        )

        private fun defaultSubtitle() = StyledText(
            text = "BARCODE_SUBTITLE",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        )

        // The same color is used for both color arguments of PolygonStyle.
        private fun defaultPositive() =
            PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 0.0, 10.0)

        // Built the same way as the selected default, with the surface color instead.
        private fun defaultSurface() =
            PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 0.0, 10.0)
    }
}

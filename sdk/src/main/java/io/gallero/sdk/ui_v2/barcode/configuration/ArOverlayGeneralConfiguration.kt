/*
 * Holds the settings for an AR overlay drawn over scanned barcodes. These cover visibility, the
 * counter badge, automatic selection, where item info appears, polygon styling and per-item
 * styling. An instance comes from defaults, from a string-keyed map, or from a JSONObject that is
 * first turned into a map. toJson writes the same keys the map constructor reads, so serialized
 * output can be read back. clone builds a copy whose nested style objects are cloned by their own
 * clone methods.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The defaults in this primary constructor are repeated in the map constructor's else branches, so
 * changing one default means changing it in both places.
 */
@Immutable
@Parcelize
data class ArOverlayGeneralConfiguration(
    var visible: Boolean = false,
    var counterBadge: BadgeStyle = BadgeStyle(
        background = BackgroundStyle(),
        foregroundColor = GalleroColor("?sbColorOnSurface", false)
    ),
    var automaticSelectionEnabled: Boolean = false,
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.DISABLED,
    var polygon: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(
        true,
        PolygonStyle(),
        PolygonStyle()
    ),
    var barcodeItemConfiguration: BarcodeItemConfiguration = BarcodeItemConfiguration(
        true,
        StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
        PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
    )
) : Parcelable {

    companion object {
        @JvmStatic
        fun default() = ArOverlayGeneralConfiguration()
    }

    /**
     * Each key falls back to its default only when it is absent. If a key is present with a null
     * value or a value of another type, the cast throws instead of falling back.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) {
            source["visible"] as Boolean
        } else {
            false
        },
        counterBadge = if (source.containsKey("counterBadge")) {
            // Nested configurations arrive as maps and are handed to the nested type's own map
            // constructor, which applies that type's defaults.
            BadgeStyle(source["counterBadge"] as Map<String, Any?>)
        } else {
            BadgeStyle(
                background = BackgroundStyle(),
                foregroundColor = GalleroColor("?sbColorOnSurface", false)
            )
        },
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) {
            source["automaticSelectionEnabled"] as Boolean
        } else {
            false
        },
        barcodeItemInfoPosition = if (source.containsKey("barcodeItemInfoPosition")) {
            // The string is decoded by BarcodeItemInfoPosition.fromJson, the counterpart of the
            // toJson call used when serializing.
            BarcodeItemInfoPosition.fromJson(source["barcodeItemInfoPosition"] as String)
        } else {
            BarcodeItemInfoPosition.DISABLED
        },
        polygon = if (source.containsKey("polygon")) {
            ArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>)
        } else {
            ArOverlayPolygonConfiguration(
                true,
                PolygonStyle(),
                PolygonStyle()
            )
        },
        barcodeItemConfiguration = if (source.containsKey("barcodeItemConfiguration")) {
            BarcodeItemConfiguration(source["barcodeItemConfiguration"] as Map<String, Any?>)
        } else {
            BarcodeItemConfiguration(
                true,
                StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
                PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
            )
        }
    )

    /**
     * json.toMap() turns the JSONObject into a map, which then goes through the map constructor
     * and its per-key defaults.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The config is passed down to every nested toJson call. barcodeItemInfoPosition.toJson takes
     * no config. The keys written here match the keys read by the map constructor.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("counterBadge", counterBadge.toJson(config))
        json.put("automaticSelectionEnabled", automaticSelectionEnabled)
        json.put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
        json.put("polygon", polygon.toJson(config))
        json.put("barcodeItemConfiguration", barcodeItemConfiguration.toJson(config))
        return json
    }

    /**
     * counterBadge, polygon and barcodeItemConfiguration are cloned, so changing them on the copy
     * leaves the original untouched. The two booleans and barcodeItemInfoPosition are assigned
     * directly.
     */
    fun clone(): ArOverlayGeneralConfiguration {
        return ArOverlayGeneralConfiguration(
            visible = this.visible,
            counterBadge = this.counterBadge.clone(),
            automaticSelectionEnabled = this.automaticSelectionEnabled,
            barcodeItemInfoPosition = this.barcodeItemInfoPosition,
            polygon = this.polygon.clone(),
            barcodeItemConfiguration = this.barcodeItemConfiguration.clone()
        )
    }
}

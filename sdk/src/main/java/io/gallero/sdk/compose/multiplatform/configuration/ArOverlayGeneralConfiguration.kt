package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.BadgeStyle
import io.gallero.sdk.compose.multiplatform.common.PolygonStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Settings for the generic AR overlay. Every property is a var, so an instance can be changed
 * after construction; default() returns a separate instance on each call.
 */
data class ArOverlayGeneralConfiguration(

    /**
     * Controls the visibility of generic AR overlay UI
     * Default: false
     */
    var visible: Boolean = false,

    /**
     * Controls appearance of non-selected barcode items counter badge
     * Default: default background, with text color set to sbColorOnSurface
     */
    var counterBadge: BadgeStyle = BadgeStyle(
        background = BackgroundStyle(),
        foregroundColor = GalleroColor("?sbColorOnSurface", false)
    ),

    /**
     * Decides if item closest to center of the screen should be selected automatically
     * Default: false
     */
    var automaticSelectionEnabled: Boolean = false,

    /**
     * Position of barcode item info displayed in AR overlay
     * Default: BELOW
     */
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,

    /**
     * Appearance of polygons indicating detected items
     */
    var polygon: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(
        true,
        PolygonStyle(),
        PolygonStyle()
    ),

    /**
     * Configuration of text and style for barcode item info displayed
     * underneath (or above) detected barcode item
     */
    var barcodeItemConfiguration: BarcodeItemConfiguration = BarcodeItemConfiguration(
        true,
        StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
        PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
    )
) {

    /**
     * Builds the configuration from a key-value map, using the same keys that toJson writes. A
     * missing key falls back to the value repeated below, which matches the primary constructor's
     * default, so both places must be changed together.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        // Controls the visibility of generic AR overlay UI
        visible = when {
            // Only a missing key gives the default. If the key is present with null or a
            // non-Boolean value, the cast throws.
            source.containsKey("visible") -> source["visible"] as Boolean
            else -> false
        },
        // Controls appearance of non-selected barcode items counter badge
        counterBadge = when {
            source.containsKey("counterBadge") -> {
                // The nested map is cast without checking its element types. BadgeStyle decides
                // how its own keys are read.
                BadgeStyle(source["counterBadge"] as Map<String, Any?>)
            }

            else -> BadgeStyle(
                background = BackgroundStyle(),
                foregroundColor = GalleroColor("?sbColorOnSurface", false)
            )
        },
        // Decides if item closest to center of the screen should be selected automatically
        automaticSelectionEnabled = when {
            source.containsKey("automaticSelectionEnabled") -> {
                source["automaticSelectionEnabled"] as Boolean
            }

            else -> false
        },
        // Position of barcode item info displayed in AR overlay
        barcodeItemInfoPosition = when {
            source.containsKey("barcodeItemInfoPosition") -> {
                // The value must be a String. Turning it into the enum is left to fromJson.
                BarcodeItemInfoPosition.fromJson(source["barcodeItemInfoPosition"] as String)
            }

            else -> BarcodeItemInfoPosition.BELOW
        },
        // Appearance of polygons indicating detected items
        polygon = when {
            source.containsKey("polygon") -> {
                // If a polygon entry is present, it replaces all three polygon settings. Its
                // missing keys take ArOverlayPolygonConfiguration's map defaults, not the two
                // plain PolygonStyle() values used as the fallback below.
                ArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>)
            }

            else -> ArOverlayPolygonConfiguration(
                true,
                PolygonStyle(),
                PolygonStyle()
            )
        },
        // Configuration of text and style for barcode item info displayed underneath (or above) detected barcode item
        barcodeItemConfiguration = when {
            source.containsKey("barcodeItemConfiguration") -> {
                BarcodeItemConfiguration(source["barcodeItemConfiguration"] as Map<String, Any?>)
            }

            else -> BarcodeItemConfiguration(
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
     * Delegates to the map constructor, so the same keys, defaults and cast rules apply.
     */
    constructor(json: JsonObject) : this(json.toMap())

    /**
     * Writes every field, including default values, under the keys the map constructor reads, so
     * the output always holds explicit values.
     */
    fun toJson(): JsonObject = buildJsonObject {
        // Controls the visibility of generic AR overlay UI
        put("visible", visible)
        // Controls appearance of non-selected barcode items counter badge
        put("counterBadge", counterBadge.toJson())
        // Decides if item closest to center of the screen should be selected automatically
        put("automaticSelectionEnabled", automaticSelectionEnabled)
        // Position of barcode item info displayed in AR overlay
        put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
        // Appearance of polygons indicating detected items
        put("polygon", polygon.toJson())
        // Configuration of text and style for barcode item info displayed underneath (or above) detected barcode item
        put("barcodeItemConfiguration", barcodeItemConfiguration.toJson())
    }

    companion object {
        /**
         * Equivalent to the no-argument constructor. Each call returns a new, independent
         * instance.
         */
        fun default(): ArOverlayGeneralConfiguration {
            return ArOverlayGeneralConfiguration()
        }
    }
}

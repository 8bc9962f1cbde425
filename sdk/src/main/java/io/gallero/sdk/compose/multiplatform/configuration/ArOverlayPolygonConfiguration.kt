package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.PolygonStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Appearance of polygons indicating detected items
 */
data class ArOverlayPolygonConfiguration(
    /**
     * Controls the visibility of the polygons indicating detected items
     * Default: true
     */
    var visible: Boolean = true,

    /**
     * Appearance of deselected polygon
     * Defaults: sbColorSurface and transparent
     */
    var deselected: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("#00000000", false),
        2.0,
        2.0
    ),

    /**
     * Appearance of selected polygon
     * Defaults: sbColorPositive and transparent
     */
    var selected: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorPositive", false),
        GalleroColor("#00000000", false),
        2.0,
        2.0
    )
) {
    /**
     * Reads the map that toJson writes. Each missing key takes the primary constructor's default,
     * repeated below. A key present with null or a wrongly typed value throws.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        // Controls the visibility of the polygons indicating detected items
        visible = when {
            source.containsKey("visible") -> source["visible"] as Boolean
            else -> true
        },
        // Appearance of deselected polygon
        deselected = when {
            source.containsKey("deselected") -> {
                PolygonStyle(source["deselected"] as Map<String, Any?>)
            }

            else -> PolygonStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("#00000000", false),
                2.0,
                2.0
            )
        },
        // Appearance of selected polygon
        selected = when {
            source.containsKey("selected") -> PolygonStyle(source["selected"] as Map<String, Any?>)
            else -> PolygonStyle(
                GalleroColor("?sbColorPositive", false),
                GalleroColor("#00000000", false),
                2.0,
                2.0
            )
        }
    )

    /**
     * Uses the same keys, defaults and cast rules as the map constructor.
     */
    constructor(json: JsonObject) : this(json.toMapLiterals())

    /**
     * Emits all three keys, so reading the result back never relies on defaults.
     */
    fun toJson(): JsonObject = buildJsonObject {
        // Controls the visibility of the polygons indicating detected items
        put("visible", visible)
        // Appearance of deselected polygon
        put("deselected", deselected.toJson())
        // Appearance of selected polygon
        put("selected", selected.toJson())
    }

    companion object {
        /**
         * Same as the no-argument constructor, with a new instance on each call.
         */
        fun default(): ArOverlayPolygonConfiguration {
            return ArOverlayPolygonConfiguration()
        }
    }

}

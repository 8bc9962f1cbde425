/*
 * Holds the show/hide flag and the deselected and selected polygon styles for barcode overlay
 * polygons, and converts them to and from JSON. fromJson parses a string, turns the object into a
 * map with fromJsonObject, and passes that map to the secondary constructor. toJson writes the
 * same three keys back, and delegates the nested styles to PolygonStyle.toJson with the same
 * config.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Customize highlighted and selected barcode polygon.
 */
data class ArOverlayPolygonConfiguration(
    /**
     * Property used to show or hide highlighted polygons.
     */
    var visible: Boolean = true,
    /**
     * Deselected polygon style property.
     */
    var deselected: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("#00000000", false),
        2.0,
        2.0
    ),
    /**
     * Selected polygon style property.
     */
    var selected: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorPositive", false),
        GalleroColor("#00000000", false),
        2.0,
        2.0
    ),
) {
    /**
     * Only an absent key falls back to its default; a present key whose value is null or of
     * another type fails the cast instead.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        deselected = if (source.containsKey("deselected")) {
            PolygonStyle(source["deselected"] as Map<String, Any?>)
        } else {
            // These defaults repeat the primary constructor's, so a change to one must be mirrored
            // in the other to keep both creation paths alike.
            PolygonStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("#00000000", false),
                2.0,
                2.0
            )
        },
        selected = if (source.containsKey("selected")) {
            PolygonStyle(source["selected"] as Map<String, Any?>)
        } else {
            PolygonStyle(
                GalleroColor("?sbColorPositive", false),
                GalleroColor("#00000000", false),
                2.0,
                2.0
            )
        },
    )

    /**
     * Keys match those the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("visible", JsonPrimitive(visible))
        put("deselected", deselected.toJson(config))
        put("selected", selected.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): ArOverlayPolygonConfiguration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return ArOverlayPolygonConfiguration(fromJsonObject(jsonObject))
        }

        /**
         * Gives the same values as the map constructor given an empty map.
         */
        fun default(): ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration()
    }
}

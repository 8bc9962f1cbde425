/*
 * Describes how a polygon is drawn through its stroke color, fill color, stroke width and corner
 * radius, and converts that description to and from JSON. fromJson parses the text into a JSON
 * object, turns it into a map with fromJsonObject and hands the map to the secondary constructor.
 * That constructor reads each of the four keys or falls back to the primary constructor's default.
 * toJson writes the same four keys with no type tag, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class PolygonStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    var strokeWidth: Double = 2.0,
    var cornerRadius: Double = 0.0
) {

    // A key that is present must hold a non-null value of the expected type; missing keys fall back to defaults.
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) {
            GalleroColor(source["strokeColor"] as String, false)
        } else {
            // These fallbacks mirror the primary constructor's defaults, so both places must
            // change together.
            GalleroColor("#FFFFFFFF", false)
        },
        fillColor = if (source.containsKey("fillColor")) {
            GalleroColor(source["fillColor"] as String, false)
        } else {
            GalleroColor("#FFFFFF30", false)
        },
        strokeWidth = if (source.containsKey("strokeWidth")) {
            (source["strokeWidth"] as Number).toDouble()
        } else {
            // Used only when the key is absent; a present value is accepted as any Number, so 3 in
            // JSON becomes 3.0.
            2.0
        },
        cornerRadius = if (source.containsKey("cornerRadius")) {
            (source["cornerRadius"] as Number).toDouble()
        } else {
            0.0
        }
    )

    /**
     * Writes the same four keys that the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        return buildJsonObject {
            put("strokeColor", strokeColor.toJson())
            put("fillColor", fillColor.toJson())
            put("strokeWidth", JsonPrimitive(strokeWidth))
            put("cornerRadius", JsonPrimitive(cornerRadius))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String): PolygonStyle =
            PolygonStyle(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): PolygonStyle = PolygonStyle()
    }
}

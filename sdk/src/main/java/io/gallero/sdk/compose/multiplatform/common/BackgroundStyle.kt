/*
 * Describes a background by its stroke color, fill color and stroke width. It can be built from a
 * map or a JsonObject and is written back out by toJson under the same three keys.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class BackgroundStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    var strokeWidth: Double = 2.0,
) {
    /**
     * Each key missing from the map falls back to the same default as the primary constructor. A
     * key that is present with a null value is cast instead of defaulted.
     */
    constructor(source: Map<String, Any?>) : this(
        if(source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
        if(source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#FFFFFF30", false),
        if(source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0
    )

    constructor(json: JsonObject) : this(
        json.toMap()
    )

    companion object {
        fun default_() = BackgroundStyle()
    }

    fun toJson(): JsonObject = buildJsonObject {
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        put("strokeWidth", strokeWidth)
    }
}

/*
 * Holds an AR overlay's visibility flag and a polygon style for each of the partially scanned,
 * rejected and completed states, and converts them to and from JSON. A JsonObject is first turned
 * into literal maps by toMapLiterals. The map constructor then reads each key that is present and
 * otherwise uses the same default as the primary constructor. toJson writes all four keys and
 * nests each style's own JSON.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.PolygonStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class FindAndPickArOverlayPolygonConfiguration(
    var visible: Boolean = true,
    var partiallyScanned: PolygonStyle = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
    var rejected: PolygonStyle = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
    var completed: PolygonStyle = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0),
) {
    /**
     * Keys are tested with containsKey, so a key present with a null value fails its cast instead
     * of falling back to the default. Each nested style must arrive as a map.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(visible = if (source.containsKey("visible")) source["visible"] as Boolean else true, partiallyScanned = if (source.containsKey("partiallyScanned")) PolygonStyle(source["partiallyScanned"] as Map<String, Any?>) else PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0), rejected = if (source.containsKey("rejected")) PolygonStyle(source["rejected"] as Map<String, Any?>) else PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0), completed = if (source.containsKey("completed")) PolygonStyle(source["completed"] as Map<String, Any?>) else PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0))

    constructor(json: JsonObject) : this(json.toMapLiterals())

    fun toJson(): JsonObject = buildJsonObject {
        put("visible", visible)
        put("partiallyScanned", partiallyScanned.toJson())
        put("rejected", rejected.toJson())
        put("completed", completed.toJson())
    }

    companion object {
        /**
         * Calls the primary constructor, so the result always equals the parameter defaults.
         */
        fun default_(): FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration()
    }
}

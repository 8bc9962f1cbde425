/*
 * Holds the view finder settings: visibility, frame style, overlay color and aspect ratio. Each
 * key read from a map falls back to the same default as the primary constructor when absent, and
 * toJson always emits all four keys.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class ViewFinderConfiguration(
    var visible: Boolean = true,

    var style: FinderStyle = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),

    var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false), // overlay color

    var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
) {
    companion object {
        fun default() = ViewFinderConfiguration()
    }

    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        style = if (source.containsKey("style")) FinderStyle(source["style"] as Map<String, Any?>) else FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>) else AspectRatio(1.0, 1.0),
    )

    constructor(json: JsonObject) : this(json.toMap())

    fun toJson() = buildJsonObject {
        put("visible", visible)
        put("style", style.toJson())
        put("overlayColor", overlayColor.toJson())
        put("aspectRatio", aspectRatio.toJson())
    }
}

/*
 * Holds the guidance settings: visibility, title text style and background. The map constructor
 * reads each key or falls back to the primary constructor's defaults, so the two sets of defaults
 * must be kept identical. The JsonObject constructor converts to a map first, and toJson writes
 * all three keys, nesting title and background through their own toJson.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class UserGuidanceConfiguration(
    var visible: Boolean = true,
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false),
    )
) {

    companion object {
        fun default() = UserGuidanceConfiguration()
    }

    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorSurfaceLow", false),
        )
    )

    constructor(json: JsonObject) : this(json.toMap())

    fun toJson() = buildJsonObject {
        put("visible", visible)
        put("title", title.toJson())
        put("background", background.toJson())
    }

}

/*
 * Describes a badge by its visibility, its BackgroundStyle and its foreground color. It is read
 * from a map or a JsonObject and written back by toJson, which nests the background's own JSON.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class BadgeStyle(
    var visible: Boolean = true,
    var background: BackgroundStyle = BackgroundStyle(),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false)
) {
    constructor(source: Map<String, Any?>) : this(
        if(source.containsKey("visible")) source["visible"] as Boolean else true,
        if(source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
        if(source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorOnSurface", false)
    )

    constructor(json: JsonObject) : this(
        json.toMap()
    )

    companion object {
        fun default_() = BadgeStyle()
    }

    fun toJson(): JsonObject = buildJsonObject {
        put("visible", visible)
        // Writes the background as a nested object, the same shape the map constructor reads back.
        put("background", background.toJson())
        put("foregroundColor", foregroundColor.toJson())
    }
}

/*
 * Holds text with visibility, color and shadow flag, built from defaults, a JSON object or a
 * key-value map, and written back to JSON by toJson. Absent keys fall back to the primary
 * constructor's defaults.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class StyledText(
    var visible: Boolean = true,
    var text: String = "",
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    var useShadow: Boolean = false,
) {
    constructor(json: JsonObject) : this(json.toMap())

    /**
     * A present key must hold the expected type; a null value or another type makes the cast throw
     * instead of using the default.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
        useShadow = if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
    )

    fun toJson(): JsonObject = buildJsonObject {
        put("visible", visible)
        put("text", text)
        put("useShadow", useShadow)
        // The color is written through its own toJson, so its JSON form is whatever GalleroColor
        // produces.
        put("color", color.toJson())
    }

    companion object {
        fun default(): StyledText = StyledText()
    }
}

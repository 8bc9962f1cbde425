/*
 * Models icon styling as visibility plus color, with map and JSON input and JSON output following
 * the same pattern as the other style classes here.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class IconStyle (
    var visible : Boolean = true,
    var color : GalleroColor = GalleroColor("#FFFFFF", false)
    ) {
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false)
    )

    constructor(json: JsonObject) : this(json.toMap())

    companion object {
        fun default() = IconStyle()
    }

	/**
	 * The color is nested through GalleroColor's own toJson, while the map constructor reads color
	 * as a plain String.
	 */
	fun toJson() : JsonObject = buildJsonObject {
		put("visible", this@IconStyle.visible)
		put("color", this@IconStyle.color.toJson())
	}
}

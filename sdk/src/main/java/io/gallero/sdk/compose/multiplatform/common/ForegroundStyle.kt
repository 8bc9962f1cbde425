/*
 * Models foreground styling: icon visibility, a color and a shadow flag. Map and JSON input both
 * funnel into the primary constructor, and toJson writes the three fields under the same keys the
 * map reader checks.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class ForegroundStyle (
    var iconVisible : Boolean = true,
    var color : GalleroColor = GalleroColor("#FFFFFF", false),
	var useShadow : Boolean = false
    ) {
    /**
     * Missing keys get the primary defaults; a key that is present but holds null or the wrong
     * type fails its cast and throws.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        iconVisible = if (source.containsKey("iconVisible")) source["iconVisible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
		useShadow = if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false
    )

    constructor(json: JsonObject) : this(json.toMap())

    companion object {
        fun default() = ForegroundStyle()
    }

	fun toJson() : JsonObject = buildJsonObject {
		put("iconVisible", this@ForegroundStyle.iconVisible)
		put("color", this@ForegroundStyle.color.toJson())
		put("useShadow", this@ForegroundStyle.useShadow)
	}
}

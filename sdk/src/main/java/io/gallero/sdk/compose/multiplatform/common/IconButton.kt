/*
 * Models an icon button's visibility, color and accessibility text, read from a map or JSON object
 * and written back as JSON. Each field is mutable, so a shared instance can be changed in place.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class IconButton (
    var visible : Boolean = true,
    var color : GalleroColor = GalleroColor("#FFFFFF", false),
    var accessibilityDescription : String = ""
    ) {
    /**
     * An absent key takes the default, so an empty map gives the same values as IconButton(); a
     * key present with null throws.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else ""
    )

    constructor(json: JsonObject) : this(json.toMap())

    companion object {
        fun default() = IconButton()
    }

	fun toJson() : JsonObject = buildJsonObject {
		put("visible", this@IconButton.visible)
		put("color", this@IconButton.color.toJson())
		put("accessibilityDescription", this@IconButton.accessibilityDescription)
	}
}

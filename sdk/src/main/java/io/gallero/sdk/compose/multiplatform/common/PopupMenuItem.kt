/*
 * A popup menu entry made of styled title text, accessibility text and an icon, buildable from a
 * key-value map or a JSON object and written back to JSON under the same three keys.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class PopupMenuItem(
    var title: StyledText = StyledText(),
    var accessibilityDescription: String = "",
    var icon: IconStyle = IconStyle()
) {
    companion object {
        fun default_() = PopupMenuItem()
    }

    /**
     * Each field is read only when its key is present and otherwise takes the same default as the
     * primary constructor; a present key whose value has another type, or is null, fails the cast
     * and throws.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle()
    )

    /**
     * Delegates to the map constructor, so missing JSON keys get the same defaults.
     */
    constructor(json: JsonObject) : this(json.toMap())

    /**
     * Nested title and icon go through their own toJson, so their JSON shape comes from those
     * types.
     */
    fun toJson() = buildJsonObject {
        put("title", title.toJson())
        put("accessibilityDescription", accessibilityDescription)
        put("icon", icon.toJson())
    }
}

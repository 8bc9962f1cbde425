/*
 * Describes one icon button (visibility, icon color, accessibility text) as a mutable data class.
 * It can be made from defaults, from a loosely typed map or from JSON text, and it is serialized
 * back to a JSON object or string. JSON text is parsed into an object, converted to a map by
 * fromJsonObject, then passed to the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class IconButton(
    /**
    Visibility of the button
     */
    var visible: Boolean = true,

    /**
    Color of the icon
     */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),

    /**
    Accessibility description of the button
     */
    var accessibilityDescription: String = "",
) {

    /**
     * Absent keys take the same defaults as the primary constructor. Present values are cast
     * directly, so they must already be Boolean or String, and the color string is wrapped in
     * GalleroColor. Example: a map with only visible = false gives a hidden #FFFFFF button.
     */
    constructor(source: Map<String, Any?>) : this (
            if (source.containsKey("visible")) source["visible"] as Boolean else true,
            if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
            if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("visible", JsonPrimitive(visible))
            put("color", color.toJson())
            put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {

        fun fromJson(jsonString: String): IconButton {
            return IconButton(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        // Default Value
        fun default(): IconButton {
            return IconButton()
        }

    }

}

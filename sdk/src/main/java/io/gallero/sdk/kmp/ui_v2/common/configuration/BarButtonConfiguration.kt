/*
 * Holds a bar button's visibility, styled title, accessibility text, background and icon, and
 * converts them to and from JSON. The map constructor reads each key when it is present and
 * otherwise uses the same default as the primary constructor. toJson writes every field back under
 * those same keys and hands the shared config to each nested style's own toJson. fromJson parses a
 * string into a map and passes it to the map constructor, so both directions use one key set.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarButtonConfiguration(
    var visible: Boolean = true,
    var title: StyledText = StyledText(),
    var accessibilityDescription: String = "",
    var background: BackgroundStyle = BackgroundStyle(),
    var icon: IconStyle = IconStyle()
) {

    /**
     * Only key presence is checked, so a key mapped to null is still cast rather than defaulted. A
     * value of the wrong type fails at its cast instead of falling back.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
            visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
            title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(),
            accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
            background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
            icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle()
    )


    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("visible", JsonPrimitive(visible))
            put("title", title.toJson(config))
            put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
            put("background", background.toJson(config))
            put("icon", icon.toJson(config))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): BarButtonConfiguration {
            // The top-level JSON must be an object, because jsonObject throws for arrays or
            // primitives rather than returning defaults.
            return BarButtonConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        fun default(): BarButtonConfiguration {
            return BarButtonConfiguration()
        }

    }
}

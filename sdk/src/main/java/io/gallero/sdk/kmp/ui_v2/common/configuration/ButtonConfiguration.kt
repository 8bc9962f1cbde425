/*
 * Holds a button's visibility, text, accessibility description and background and foreground
 * styles, and converts them to and from JSON. Reading goes from a string through a parsed
 * JsonObject and a generic map into the map constructor, which passes the nested maps on to the
 * style constructors. Writing builds a JsonObject and delegates the nested styles to their own
 * toJson.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Button configuration
 */
data class ButtonConfiguration(
    var visible: Boolean = true,
    var text: String = "",
    var accessibilityDescription: String = "",
    var background: BackgroundStyle = BackgroundStyle(),
    var foreground: ForegroundStyle = ForegroundStyle()
) {
    /**
     * An absent key takes the primary constructor's default. A key holding null or a value of
     * another type makes the cast throw instead of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
        foreground = if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String, Any?>) else ForegroundStyle()
    )

    /**
     * All five keys are always written, even empty strings. Only the nested styles receive config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("visible", visible)
        put("text", text)
        put("accessibilityDescription", accessibilityDescription)
        put("background", background.toJson(config))
        put("foreground", foreground.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        /**
         * Creates ButtonConfiguration from a JSON string.
         * @param jsonString The JSON string representing a ButtonConfiguration object.
         * @return An instance of ButtonConfiguration.
         */
        fun fromJson(jsonString: String): ButtonConfiguration {
            // Throws on malformed JSON, or when the top-level value is not an object.
            val jsonObj: JsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // The constructor expects fromJsonObject to yield Boolean, String and nested Map
            // values.
            return ButtonConfiguration(fromJsonObject(jsonObj))
        }

        fun default() = ButtonConfiguration()
    }
}

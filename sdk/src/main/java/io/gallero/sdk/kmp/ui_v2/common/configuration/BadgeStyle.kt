/*
 * Holds a badge's visibility, background and foreground colour, and converts them to and from
 * JSON. fromJson parses the text into a JSON object, turns it into a map through fromJsonObject,
 * and passes that map to the map constructor, which fills each field from its key or from the
 * default. toJson writes the same three keys back, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The fields are var, so a shared instance can be changed in place; copy() is shallow, so a copy
 * still shares the same background object.
 */
data class BadgeStyle(
    var visible: Boolean = true,
    var background: BackgroundStyle = BackgroundStyle(),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false),
) {
    // Missing keys fall back to the same defaults as the primary constructor.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        background = if (source.containsKey("background"))
            BackgroundStyle(source["background"] as Map<String, Any?>)
        else
            BackgroundStyle(),
        foregroundColor = if (source.containsKey("foregroundColor"))
            GalleroColor(source["foregroundColor"] as String, false)
        else
            GalleroColor("?sbColorOnSurface", false),
    )

    /**
     * Encodes the object built by toJson with the default Json instance; config only reaches the
     * background entry.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    /**
     * The key names match the ones the map constructor reads, and config is passed on only to the
     * background's own toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("visible", JsonPrimitive(visible))
        put("background", background.toJson(config))
        put("foregroundColor", foregroundColor.toJson())
    }

    companion object {
        /**
         * Returns a new instance on each call, so changing its var fields does not affect later
         * defaults.
         */
        fun default_(): BadgeStyle = BadgeStyle()

        /**
         * Throws if the text is not valid JSON or its top level is not an object. A key that is
         * present but holds null or the wrong type is not defaulted, and the cast in the map
         * constructor throws.
         */
        fun fromJson(jsonString: String): BadgeStyle =
            BadgeStyle(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}

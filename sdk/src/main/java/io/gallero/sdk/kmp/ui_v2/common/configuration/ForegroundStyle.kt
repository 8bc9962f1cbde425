/*
 * Holds the camera icon's look (visibility, color, shadow) as a mutable data class. It can be
 * built from defaults, from a loosely typed map or from a JSON string, and it is written back out
 * as a JSON object or string. fromJson parses the text, turns the object into a map through
 * fromJsonObject, and hands that map to the secondary constructor, so parsed input and maps share
 * the same defaults.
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

data class ForegroundStyle(
    /**
    Defines, whether a camera icon should be displayed or not

    Default = true
     */
    var iconVisible: Boolean = true,
    /**
    Defines the color of the camera icon.

    Default = #FFFFFF
     */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    /**
    Defines whether the icon displays a shadow along the icon

    Default = false
     */
    var useShadow: Boolean = false,
    ) {

    /**
     * Each key falls back to the primary default only when it is absent. A present value must
     * already have the right type, so the casts throw on a mismatch, and a color arrives as a
     * string that is wrapped in GalleroColor. Example: a map holding only useShadow = true yields
     * a visible #FFFFFF icon with a shadow.
     */
    constructor(source: Map<String, Any?>) : this (
            if (source.containsKey("iconVisible")) source["iconVisible"] as Boolean else true,
            if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
            if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("iconVisible", JsonPrimitive(iconVisible))
            put("color", color.toJson())
            put("useShadow", JsonPrimitive(useShadow))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {

        fun fromJson(jsonString: String): ForegroundStyle {
            return ForegroundStyle(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        // Default Value
        fun default(): ForegroundStyle {
            return ForegroundStyle()
        }

    }

}

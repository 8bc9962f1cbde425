/*
 * Holds an icon's visibility and color as a mutable data class. It can be built from defaults, a
 * loosely typed map or JSON text, and it is serialized back to a JSON object or string through
 * kotlinx.serialization.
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

data class IconStyle(
    /**
    Icon visibility

    Default = true
     */
    var visible: Boolean = true,
    /**
    Icon color.

    Default = #FFFFFF
     */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    ) {

    /**
     * Keys missing from the map fall back to visible = true and #FFFFFF. Present values are cast
     * as they are, so a non-Boolean visible or a non-String color throws. Example: an empty map
     * gives the same field values as default().
     */
    constructor(source: Map<String, Any?>) : this (
            if (source.containsKey("visible")) source["visible"] as Boolean else true,
            if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("visible", JsonPrimitive(visible))
            put("color", color.toJson())
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {

        /**
         * Parses the text, converts the object to a map with fromJsonObject, and reuses the map
         * constructor's defaults for any key the JSON leaves out.
         */
        fun fromJson(jsonString: String): IconStyle {
            return IconStyle(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        // Default Value
        fun default(): IconStyle {
            return IconStyle()
        }

    }

}

/*
 * Holds four shutter button settings and converts them between a Kotlin object, a string-keyed map
 * and JSON. fromJson parses the text into a JsonObject, turns it into a map through fromJsonObject
 * and passes that map to the secondary constructor. That constructor fills each absent key with
 * the same default the primary constructor uses. toJson writes all four fields back, delegating
 * both colors to GalleroColor.toJson, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class ShutterButton(
    var enabledInAutoSnappingMode: Boolean = true,
    var accessibilityDescription: String = "?accessibilityDescriptionCameraShutterButton",
    var outerColor: GalleroColor = GalleroColor(
        "?sbColorOnPrimary", false
    ),
    var innerColor: GalleroColor = GalleroColor(
        "?sbColorOnPrimary", false
    )
) {
    /**
     * A missing key falls back to its default, but a key that is present with null or with a value
     * of another type makes its cast throw. Colors arrive as plain strings and are wrapped in
     * GalleroColor with false.
     */
    constructor(source: Map<String, Any?>) : this(
        enabledInAutoSnappingMode = if (source.containsKey("enabledInAutoSnappingMode")) (source["enabledInAutoSnappingMode"] as Boolean) else true,
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) (source["accessibilityDescription"] as String) else "?accessibilityDescriptionCameraShutterButton",
        outerColor = if (source.containsKey("outerColor")) GalleroColor((source["outerColor"] as String), false) else GalleroColor(
            "?sbColorOnPrimary", false
        ),
        innerColor = if (source.containsKey("innerColor")) GalleroColor((source["innerColor"] as String), false) else GalleroColor(
            "?sbColorOnPrimary", false
        )
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        // Every field is written unconditionally, so the output always carries the four keys that
        // the map constructor checks for.
        return buildJsonObject {
            put("enabledInAutoSnappingMode", JsonPrimitive(enabledInAutoSnappingMode))
            put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
            put("outerColor", outerColor.toJson())
            put("innerColor", innerColor.toJson())
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): ShutterButton {
            return ShutterButton(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        fun default(): ShutterButton {
            return ShutterButton()
        }
    }
}

/*
 * Holds the settings for an overlay shown when a scan completes: a styled message, an icon colour,
 * a background colour and a timeout, and converts them to and from JSON. fromJson parses the
 * string into a JsonObject, turns it into a map with fromJsonObject, and hands that map to the
 * internal constructor. toJson writes all four fields back out, and toJsonString encodes that
 * object as a string.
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

/**
 * Represents configuration data for ScanCompletionOverlay.
 */
data class ScanCompletionOverlay(
    var message: StyledText = StyledText(
        color = GalleroColor("?sbColorOnPrimary", false),
        text = "?completionOverlaySuccessMessage"
    ),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var overlayBackgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var timeout: Int = 1000,
) {
    /**
     * Any key that is missing gets the same default as the primary constructor. A key that is
     * present with a null or wrongly typed value fails its cast and throws. timeout takes any
     * Number and truncates it with toInt, so 1500.0 becomes 1500 and 2.9 becomes 2.
     */
    internal constructor(source: Map<String, Any?>) : this(
        message = if (source.containsKey("message")) StyledText(source["message"] as Map<String, Any?>) else StyledText(
            color = GalleroColor("?sbColorOnPrimary", false),
            text = "?completionOverlaySuccessMessage"
        ),
        iconColor = if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor(
            "?sbColorOnPrimary", false
        ),
        overlayBackgroundColor = if (source.containsKey("overlayBackgroundColor")) GalleroColor(source["overlayBackgroundColor"] as String, false) else GalleroColor(
            "?sbColorSurfaceHigh", false
        ),
        timeout = if (source.containsKey("timeout")) (source["timeout"] as Number).toInt() else 1000,
    )

    /**
     * Only the message is given config; the two colours are serialised without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("message", message.toJson(config))
        put("iconColor", iconColor.toJson())
        put("overlayBackgroundColor", overlayBackgroundColor.toJson())
        put("timeout", JsonPrimitive(timeout))
    }
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): ScanCompletionOverlay {
            val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
            return ScanCompletionOverlay(fromJsonObject(jsonObj))
        }

        /**
         * Gives the same values as calling the constructor with no arguments.
         */
        fun default(): ScanCompletionOverlay = ScanCompletionOverlay()
    }
}

/*
 * Holds the appearance of a zoom overlay, its backdrop color and its close button, and converts it
 * to and from JSON. fromJson parses a string into a map, and the map constructor fills each field
 * from its key or falls back to the primary constructor's defaults. toJson writes the same two
 * keys back, with no type tag. Both serializers default the configuration to
 * ToJsonConfiguration.default_(), so callers may leave it out.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class ZoomOverlay(
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "?zoomOverlayCancelButtonText",
        accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    )
) {
    companion object {
        fun fromJson(jsonString: String): ZoomOverlay =
            ZoomOverlay(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        fun default_(): ZoomOverlay = ZoomOverlay()
    }

    constructor(source: Map<String, Any?>) : this(
        if(source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        if(source.containsKey("closeButton")) ButtonConfiguration(source["closeButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "?zoomOverlayCancelButtonText",
            accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
    ),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject {
            // overlayColor.toJson takes no config; only the close button's serialization depends
            // on the configuration passed in.
            put("overlayColor", overlayColor.toJson())
            put("closeButton", closeButton.toJson(config))
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}

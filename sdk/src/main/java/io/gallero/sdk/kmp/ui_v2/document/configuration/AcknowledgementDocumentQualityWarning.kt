/*
 * Holds whether a document quality warning is shown, along with its title, background and icon
 * styling. It follows the same scheme as the other configuration types: defaults in the primary
 * constructor, a map constructor that keeps those defaults for absent keys, and a toJson that
 * writes all four fields.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

public data class AcknowledgementDocumentQualityWarning (
    public var visible: Boolean = false,
    public var title: StyledText = StyledText(
        text = "?acknowledgementWarning",
        color = GalleroColor(
            "?sbColorOnPrimary",
            false
        )
    ),
    public var background: BackgroundStyle = BackgroundStyle(),
    public var icon: IconStyle = IconStyle()
) {
    /**
     * When present, visible must already be a Boolean. A string such as "true" makes the cast
     * throw rather than being parsed. Absent keys keep the defaults, and title repeats the primary
     * constructor's text and color, which must stay identical.
     */
    public constructor(source: Map<String, Any?>) : this (
        visible = if (source.containsKey("visible")) {
            source["visible"] as Boolean
        } else {
            false
        },
        title = if (source.containsKey("title")) {
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?acknowledgementWarning",
                color = GalleroColor(
                    "?sbColorOnPrimary",
                    false
                )
            )
        },
        background = if (source.containsKey("background")) {
            // A present key whose value is not a Map, null included, throws here rather than
            // falling back to BackgroundStyle().
            BackgroundStyle(source["background"] as Map<String, Any?>)
        } else {
            BackgroundStyle()
        },
        icon = if (source.containsKey("icon")) {
            IconStyle(source["icon"] as Map<String, Any?>)
        } else {
            IconStyle()
        }
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            // Written as a JSON boolean primitive, which matches the Boolean cast the map
            // constructor expects when reading it back.
            put("visible", visible)
            put("title", title.toJson(config))
            put("background", background.toJson(config))
            put("icon", icon.toJson(config))
        }
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(
            toJson(config)
        )
    public companion object {
        // Throws if the text is not valid JSON or its top level is not an object, before any field
        // is read.
        public fun fromJson(jsonString: String): AcknowledgementDocumentQualityWarning =
            AcknowledgementDocumentQualityWarning(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
        public fun default(): AcknowledgementDocumentQualityWarning =
            AcknowledgementDocumentQualityWarning()
    }
}

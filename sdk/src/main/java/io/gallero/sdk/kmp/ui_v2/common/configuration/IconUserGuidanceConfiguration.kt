/*
 * Holds the settings for an icon hint overlay (visibility, icon style, title text style and
 * background) and converts them to and from JSON. The map constructor rebuilds an instance from
 * decoded JSON, using the primary constructor's defaults for any absent key. toJson writes all
 * four keys and hands nested styles the same config, while toJsonString and fromJson add text
 * encoding and parsing around these.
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

/**
 * Configurable icon user guidance.
 */
public data class IconUserGuidanceConfiguration(

    /**
     * Toggles the hint overlay.
     */
    var visible: Boolean = true,

    /**
     * Icon style.
     */
    var icon: IconStyle = IconStyle(
        color = GalleroColor("?sbColorOnPrimary", false),
    ),

    /**
     * Text style.
     */
    var title: StyledText = StyledText(
        color = GalleroColor("?sbColorOnPrimary", false),
    ),

    /**
     * Background style.
     */
    var background: BackgroundStyle = BackgroundStyle(
        fillColor = GalleroColor("?sbColorSurfaceLow", false),
    ),
) {
    /**
     * A key that is present is cast without checks, so a null or wrong-typed value throws rather
     * than falling back to the default; for example, {"visible": false} gives visible = false with
     * the default icon, title and background.
     */
    internal constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>)
            else IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>)
            else StyledText(
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>)
            else BackgroundStyle(
                fillColor = GalleroColor("?sbColorSurfaceLow", false),
            )
    )

    /**
     * Every key is written even when it equals its default, so reading this output back through
     * the map constructor never takes a fallback branch.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("visible", JsonPrimitive(visible))
        put("icon", icon.toJson(config))
        put("title", title.toJson(config))
        put("background", background.toJson(config))
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    public companion object {
        // The top-level JSON must be an object, or jsonObject throws; fromJsonObject turns it into
        // the map the internal constructor reads.
        public fun fromJson(jsonString: String): IconUserGuidanceConfiguration =
            IconUserGuidanceConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        public fun default(): IconUserGuidanceConfiguration = IconUserGuidanceConfiguration()
    }
}

/*
 * Configures the stroke-size slider: whether it is shown, its styled caption, and the lower and
 * upper stroke sizes. Values move between typed fields, a loosely typed map and JSON. fromJson
 * sends parsed text through the map constructor, which uses the primary constructor's defaults for
 * each absent key. The caption handles its own map and JSON conversion in StyledText, and toJson
 * passes the config on to it.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 *
 * @param visible Provides the possibility to hide the slider
 * @param title Controls the style of the slider title
 * @param minStrokeSize Defines the minimum stroke size of the slider.
 * @param maxStrokeSize Defines the maximum stroke size of the slider.
 */

public data class DocumentCleanupStrokeSizeSlider(
    public var visible: Boolean = true,
    public var title: StyledText = StyledText(
        text = "?documentCleanupStrokeSizeCaption",
        color = GalleroColor(
            "?sbColorOnPrimary", false,
        ),
    ),
    public var minStrokeSize: Int = 20,
    public var maxStrokeSize: Int = 50,
) {
    public companion object {
        public fun fromJson(jsonString: String): DocumentCleanupStrokeSizeSlider =
            DocumentCleanupStrokeSizeSlider(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject(),
            )

        public fun default(): DocumentCleanupStrokeSizeSlider = DocumentCleanupStrokeSizeSlider()
    }

    /**
     * A key that is present must hold a value of the right type; a present null or a string fails
     * the cast and throws instead of falling back to the default. Stroke sizes accept any Number
     * and truncate toward zero, so 20.7 becomes 20 and -3.9 becomes -3.
     */
    public constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) {
            source["visible"] as Boolean
        } else {
            true
        },
        title = if (source.containsKey("title")) {
            StyledText(
                source = source["title"] as Map<String, Any?>,
            )
        } else {
            StyledText(
                text = "?documentCleanupStrokeSizeCaption",
                color = GalleroColor(
                    "?sbColorOnPrimary", false,
                ),
            )
        },
        minStrokeSize = if (source.containsKey("minStrokeSize")) {
            (source["minStrokeSize"] as Number).toInt()
        } else {
            20
        },
        maxStrokeSize = if (source.containsKey("maxStrokeSize")) {
            (source["maxStrokeSize"] as Number).toInt()
        } else {
            50
        },
    )

    public fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JsonObject {
        // All four keys are written on every call, defaults included.
        val objectMap = buildJsonObject {
            put("visible", JsonPrimitive(visible))
            put("title", title.toJson(config))
            put("minStrokeSize", JsonPrimitive(minStrokeSize))
            put("maxStrokeSize", JsonPrimitive(maxStrokeSize))
        }
        return objectMap
    }

    /**
     * Encodes the object built by toJson into compact text with the default Json instance.
     */
    public fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): String = Json.encodeToString(toJson(config))
}

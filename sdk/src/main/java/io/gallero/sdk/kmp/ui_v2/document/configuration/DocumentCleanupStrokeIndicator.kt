/*
 * Describes a stroke indicator's border color and opacity and converts them to and from maps and
 * JSON in the same way as the stroke type, which reaches it through its indicator key. The map
 * constructor repeats the primary defaults, so the two sets must stay in step.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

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
 * Indicator of a document cleanup stroke.
 * @param borderColor Defines the border color of the indicator. The default is `?sbColorOnPrimary`.
 * @param opacity Defines the opacity of the indicator. The default is 0.9.
 */

public data class DocumentCleanupStrokeIndicator(
    public var borderColor: GalleroColor = GalleroColor(
        "?sbColorOnPrimary", false,
    ),
    public var opacity: Double = 0.9,
) {
    public companion object {
        public fun fromJson(jsonString: String): DocumentCleanupStrokeIndicator =
            DocumentCleanupStrokeIndicator(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject(),
            )

        public fun default(): DocumentCleanupStrokeIndicator = DocumentCleanupStrokeIndicator()
    }

    /**
     * Opacity accepts any Number, so an integer 1 becomes 1.0, and no range is enforced, so 1.5 is
     * kept as given; a present key holding null or a string fails the cast and throws.
     */
    public constructor(source: Map<String, Any?>) : this(
        borderColor = if (source.containsKey("borderColor")) {
            GalleroColor(
                source["borderColor"] as String, false,
            )
        } else {
            GalleroColor(
                "?sbColorOnPrimary", false,
            )
        },
        opacity = if (source.containsKey("opacity")) {
            (source["opacity"] as Number).toDouble()
        } else {
            0.9
        },
    )

    /**
     * Both keys are always written, even when they hold the defaults, and the border color
     * serializes itself without the config.
     */
    public fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JsonObject {
        val objectMap = buildJsonObject {
            put("borderColor", borderColor.toJson())
            put("opacity", JsonPrimitive(opacity))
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

/*
 * Holds a cleanup stroke's color and indicator settings and converts them between typed fields, a
 * loosely typed map and JSON. Parsing from text goes through the map constructor. That constructor
 * fills each missing key with the same defaults as the primary constructor, so a changed default
 * must be changed in both places. Serializing always writes both keys, with the indicator nested
 * as its own JSON object.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 *
 * @param color Defines the color of the stroke. The default is `?sbColorPositive`.
 * @param indicator Defines the indicator of the stroke.
 */

public data class DocumentCleanupStroke(
    public var color: GalleroColor = GalleroColor(
        "?sbColorPositive", false,
    ),
    public var indicator: DocumentCleanupStrokeIndicator = DocumentCleanupStrokeIndicator(
    ),
) {
    public companion object {
        /**
         * Parses the text to a JSON object and passes it through fromJsonObject into the
         * single-argument constructor; malformed text or a root that is not an object throws.
         */
        public fun fromJson(jsonString: String): DocumentCleanupStroke =
            DocumentCleanupStroke(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject(),
            )

        public fun default(): DocumentCleanupStroke = DocumentCleanupStroke()
    }

    /**
     * Only an absent key selects the default; a key that is present but holds null or a wrongly
     * typed value fails its cast and throws.
     */
    public constructor(source: Map<String, Any?>) : this(
        color = if (source.containsKey("color")) {
            GalleroColor(
                source["color"] as String, false,
            )
        } else {
            GalleroColor(
                "?sbColorPositive", false,
            )
        },
        indicator = if (source.containsKey("indicator")) {
            DocumentCleanupStrokeIndicator(
                source = source["indicator"] as Map<String, Any?>,
            )
        } else {
            DocumentCleanupStrokeIndicator(
            )
        },
    )

    /**
     * The color serializes itself without the config, while the indicator receives it.
     */
    public fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JsonObject {
        val objectMap = buildJsonObject {
            put("color", color.toJson())
            put("indicator", indicator.toJson(config))
        }
        return objectMap
    }

    public fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): String = Json.encodeToString(toJson(config))
}

/*
 * Holds the badge styles for barcode items in three states (partially scanned, rejected,
 * completed) and converts them to and from JSON. Every state has a default style: a translucent
 * fill, a warning, negative or positive theme colour, and on-surface text. fromJson parses the
 * string, converts the object to a map with fromJsonObject, and passes it to the map constructor.
 * toJson writes the same three keys, so its output can be read back with fromJson.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class FindAndPickBadgeConfiguration(

    /**
     * Style of the badge displayed for a barcode item that has already been read, but whose
     * required quantity is not yet fulfilled.
     */
    var partiallyScanned: BadgeStyle = BadgeStyle(
      true,
      BackgroundStyle(
        GalleroColor("#FFFFFF30", false),
        GalleroColor("?sbColorWarning", false),
        0.0,
      ),
      GalleroColor("?sbColorOnSurface", false)
    ),

    /**
     * Style of the badge displayed for a barcode item that has been rejected.
     */
    var rejected: BadgeStyle = BadgeStyle(
      true,
      BackgroundStyle(
        GalleroColor("#FFFFFF30", false),
        GalleroColor("?sbColorNegative", false),
        0.0,
      ),
      GalleroColor("?sbColorOnSurface", false)
    ),

    /**
     * Style of the badge displayed for a barcode item whose required quantity has been fully
     * fulfilled.
     */
    var completed: BadgeStyle = BadgeStyle(
      true,
      BackgroundStyle(
        GalleroColor("#FFFFFF30", false),
        GalleroColor("?sbColorPositive", false),
        0.0,
      ),
      GalleroColor("?sbColorOnSurface", false)
    ),
) {
    /**
     * Each value is delegated to that style's own toJson with the same config, so nested styles
     * serialize consistently.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default(),): JsonObject {
        return buildJsonObject {
            put("partiallyScanned", partiallyScanned.toJson(config))
            put("rejected", rejected.toJson(config))
            put("completed", completed.toJson(config))
        }
    }

    /**
     * Encodes the object built by toJson with the default Json instance.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    /**
     * Absent keys fall back to the defaults, while present keys are cast to a map without
     * checking. A null or non-map value makes construction throw instead of falling back.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        partiallyScanned = if (source.containsKey("partiallyScanned")) {
            // The nested map is handed to BadgeStyle's own map constructor, which decides how
            // missing inner fields are handled.
            BadgeStyle(source["partiallyScanned"] as Map<String, Any?>)
        } else {
            // Repeats the primary constructor's default, so both places must change together.
            // Otherwise an object built from a map and one built directly would differ.
            BadgeStyle(
                true,
                BackgroundStyle(
                    GalleroColor("#FFFFFF30", false),
                    GalleroColor("?sbColorWarning", false),
                    0.0,
                ),
                GalleroColor("?sbColorOnSurface", false)
            )
        },
        rejected = if (source.containsKey("rejected")) {
            BadgeStyle(source["rejected"] as Map<String, Any?>)
        } else {
            BadgeStyle(
                true,
                BackgroundStyle(
                    GalleroColor("#FFFFFF30", false),
                    GalleroColor("?sbColorNegative", false),
                    0.0,
                ),
                GalleroColor("?sbColorOnSurface", false)
            )
        },
        completed = if (source.containsKey("completed")) {
            BadgeStyle(source["completed"] as Map<String, Any?>)
        } else {
            BadgeStyle(
                true,
                BackgroundStyle(
                    GalleroColor("#FFFFFF30", false),
                    GalleroColor("?sbColorPositive", false),
                    0.0,
                ),
                GalleroColor("?sbColorOnSurface", false)
            )
        },
    )

    companion object {
        // Invalid JSON, or a top-level value that is not an object, throws before any style is
        // built.
        fun fromJson(jsonString: String): FindAndPickBadgeConfiguration =
            FindAndPickBadgeConfiguration(
                source = Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        // Same as calling the constructor with no arguments, so all three states use their default
        // styles.
        fun default(): FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration()
    }
}

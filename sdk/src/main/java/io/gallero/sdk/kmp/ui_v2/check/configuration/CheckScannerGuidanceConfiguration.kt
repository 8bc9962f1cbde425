/*
 * Holds the check scanner's user guidance settings: whether the guidance shows, its title text and
 * colour, its background and its per-state titles. The map constructor reads each key only when it
 * is present and otherwise uses the same values as the primary constructor, so the two sets of
 * defaults must be changed together. toJson nests each child's own JSON, and fromJson reads it
 * back through the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class CheckScannerGuidanceConfiguration(
    var visibility: Boolean = true,
    var title: StyledText = StyledText(
        text = "?checkUserGuidanceNoCheckFound",
        color = GalleroColor("?sbColorOnPrimary", false),
    ),
    var background: BackgroundStyle = BackgroundStyle(
        strokeColor = GalleroColor("#00000000", false),
        fillColor = GalleroColor("?sbColorSurfaceLow", false),
    ),
    var statesTitles: CheckScannerGuidanceStates = CheckScannerGuidanceStates(),
) {
    /**
     * A key that is present but holds null or the wrong type makes its cast throw instead of
     * falling back to the default. For example, {"visibility": false} gives visibility false, with
     * the other three fields left at their defaults.
     */
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) source["visibility"] as Boolean else true,
        title = if (source.containsKey("title")) {
            // The generic Map cast is unchecked at run time; only the outer Map type is verified
            // here.
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?checkUserGuidanceNoCheckFound",
                color = GalleroColor("?sbColorOnPrimary", false),
            )
        },
        background = if (source.containsKey("background")) {
            BackgroundStyle(source["background"] as Map<String, Any?>)
        } else {
            BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("?sbColorSurfaceLow", false),
            )
        },
        statesTitles = if (source.containsKey("statesTitles")) {
            CheckScannerGuidanceStates(source["statesTitles"] as Map<String, Any?>)
        } else {
            CheckScannerGuidanceStates()
        },
    )

    /**
     * Always writes all four keys and passes the same config down to each nested toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("visibility", JsonPrimitive(this@CheckScannerGuidanceConfiguration.visibility))
        put("title", this@CheckScannerGuidanceConfiguration.title.toJson(config))
        put("background", this@CheckScannerGuidanceConfiguration.background.toJson(config))
        put("statesTitles", this@CheckScannerGuidanceConfiguration.statesTitles.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): CheckScannerGuidanceConfiguration = CheckScannerGuidanceConfiguration(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject),
        )

        fun default_(): CheckScannerGuidanceConfiguration = CheckScannerGuidanceConfiguration()
    }
}

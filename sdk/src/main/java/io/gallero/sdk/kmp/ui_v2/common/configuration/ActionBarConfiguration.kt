/*
 * Holds the look of three round camera buttons (flash, zoom and flip camera) and converts it to
 * and from JSON. A caller builds it through the primary constructor, from a map through the
 * secondary constructor, or from text through fromJson, which parses the text into a map first.
 * toJson and toJsonString go the other way, and each button writes itself through RoundButton. The
 * default buttons are written out three times: as property defaults, in the map constructor and in
 * default(). A change to any default has to be repeated in all three places to keep them in step.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Flash and flip-camera share one default palette, which switches to ?sbColorWarning with #1C1B1F
 * when active. The zoom button's active colors repeat its normal ones. Each property is a var, so
 * a caller can swap a button after construction.
 */
data class ActionBarConfiguration(

    var flashButton: RoundButton = RoundButton(
        visible = true,
        accessibilityDescription = "?accessibilityDescriptionFlashButton",
        backgroundColor = GalleroColor(
            "?sbColorSurfaceHigh"
        ),
        foregroundColor = GalleroColor(
            "?sbColorOnPrimary"
        ),
        activeBackgroundColor = GalleroColor(
            "?sbColorWarning"
        ),
        activeForegroundColor = GalleroColor(
            "#1C1B1F"
        )
    ),

    var zoomButton: RoundButton = RoundButton(
        visible = true,
        accessibilityDescription = "?accessibilityDescriptionZoomButton",
        backgroundColor = GalleroColor(
            "?sbColorSurfaceHigh"
        ),
        foregroundColor = GalleroColor(
            "?sbColorOnPrimary"
        ),
        activeBackgroundColor = GalleroColor(
            "?sbColorSurfaceHigh"
        ),
        activeForegroundColor = GalleroColor(
            "?sbColorOnPrimary"
        )
    ),

    var flipCameraButton: RoundButton = RoundButton(
        visible = true,
        accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
        backgroundColor = GalleroColor(
            "?sbColorSurfaceHigh"
        ),
        foregroundColor = GalleroColor(
            "?sbColorOnPrimary"
        ),
        activeBackgroundColor = GalleroColor(
            "?sbColorWarning"
        ),
        activeForegroundColor = GalleroColor(
            "#1C1B1F"
        )
    )
) {
    // Reads each button from its own key. A present key must hold a Map<String, Any?>, which
    // RoundButton's map constructor then reads, and a missing key gives the default button. A key
    // that is present but null, or holds another type, fails the cast with an exception, so only
    // absent keys fall back to defaults. For example, a map with only "zoomButton" keeps the
    // default flash and flip-camera buttons.
    constructor(source: Map<String, Any?>) : this(
        flashButton = if (source.containsKey("flashButton")) (RoundButton(source["flashButton"] as Map<String, Any?>)) else (RoundButton(
            true,
            "?accessibilityDescriptionFlashButton",
            GalleroColor(
                "?sbColorSurfaceHigh"
            ),
            GalleroColor(
                "?sbColorOnPrimary"
            ),
            GalleroColor(
                "?sbColorWarning"
            ),
            GalleroColor(
                "#1C1B1F"
            )
        )),
        zoomButton = if (source.containsKey("zoomButton")) (RoundButton(source["zoomButton"] as Map<String, Any?>)) else (RoundButton(
            true,
            "?accessibilityDescriptionZoomButton",
            GalleroColor(
                "?sbColorSurfaceHigh"
            ),
            GalleroColor(
                "?sbColorOnPrimary"
            ),
            GalleroColor(
                "?sbColorSurfaceHigh"
            ),
            GalleroColor(
                "?sbColorOnPrimary"
            )
        )),
        flipCameraButton = if (source.containsKey("flipCameraButton")) (RoundButton(source["flipCameraButton"] as Map<String, Any?>)) else (RoundButton(
            true,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor(
                "?sbColorSurfaceHigh"
            ),
            GalleroColor(
                "?sbColorOnPrimary"
            ),
            GalleroColor(
                "?sbColorWarning"
            ),
            GalleroColor(
                "#1C1B1F"
            )
        ))
    )

    // Writes the three buttons under the same keys the map constructor reads, and passes config
    // unchanged to each RoundButton.toJson.
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject = buildJsonObject {
        put("flashButton", flashButton.toJson(config))
        put("zoomButton", zoomButton.toJson(config))
        put("flipCameraButton", flipCameraButton.toJson(config))
    }

    // Encodes the toJson result with the default Json instance, so the output is compact text
    // rather than pretty-printed.
    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): String =
        Json.encodeToString(
            serializer = JsonObject.serializer(),
            value = toJson(config)
        )

    companion object {

        // The text must parse to a JSON object, because jsonObject throws for arrays or
        // primitives. fromJsonObject then turns it into the map read by the secondary constructor,
        // so "{}" gives the same button values as default().
        fun fromJson(jsonString: String): ActionBarConfiguration = ActionBarConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        // Passes the buttons by position in flash, zoom, flip-camera order, which matches the
        // primary constructor's parameter order.
        fun default(): ActionBarConfiguration = ActionBarConfiguration(
            RoundButton(
                visible = true,
                accessibilityDescription = "?accessibilityDescriptionFlashButton",
                backgroundColor = GalleroColor(
                    "?sbColorSurfaceHigh"
                ),
                foregroundColor = GalleroColor(
                    "?sbColorOnPrimary"
                ),
                activeBackgroundColor = GalleroColor(
                    "?sbColorWarning"
                ),
                activeForegroundColor = GalleroColor(
                    "#1C1B1F"
                )
            ),
            RoundButton(
                visible = true,
                accessibilityDescription = "?accessibilityDescriptionZoomButton",
                backgroundColor = GalleroColor(
                    "?sbColorSurfaceHigh"
                ),
                foregroundColor = GalleroColor(
                    "?sbColorOnPrimary"
                ),
                activeBackgroundColor = GalleroColor(
                    "?sbColorSurfaceHigh"
                ),
                activeForegroundColor = GalleroColor(
                    "?sbColorOnPrimary"
                )
            ),
            RoundButton(
                visible = true,
                accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
                backgroundColor = GalleroColor(
                    "?sbColorSurfaceHigh"
                ),
                foregroundColor = GalleroColor(
                    "?sbColorOnPrimary"
                ),
                activeBackgroundColor = GalleroColor(
                    "?sbColorWarning"
                ),
                activeForegroundColor = GalleroColor(
                    "#1C1B1F"
                )
            )
        )
    }
}

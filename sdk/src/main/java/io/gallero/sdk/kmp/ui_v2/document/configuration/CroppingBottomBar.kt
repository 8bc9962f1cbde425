/*
 * Holds the settings for three bar buttons (detect, rotate and reset) and converts them to and
 * from JSON. Values arrive through the primary constructor with its defaults, through a map
 * constructor that looks up one key per button, or through fromJson, which parses text and hands
 * the result to a constructor. Output goes the other way: toJson builds a JsonObject keyed by the
 * same three names, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every property is a var, so any code holding an instance can replace a button later. Default
 * arguments are evaluated again on each call, so instances never share default button objects.
 * Defaults set here must match those written out in the map constructor.
 */
data class CroppingBottomBar(
    var detectButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?croppingDetectButtonTitle",
            color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCroppingDetectButton",
        background = BackgroundStyle(
            strokeColor = GalleroColor(value = "#00000000", reversed = false),
            fillColor = GalleroColor(value = "#00000000", reversed = false),),
        icon = IconStyle(
            color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
        )
    ),
    var rotateButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?croppingRotateButtonTitle",
            color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCroppingRotateButton",
        background = BackgroundStyle(
            strokeColor = GalleroColor(value = "#00000000", reversed = false),
            fillColor = GalleroColor(value = "#00000000", reversed = false),),
        icon = IconStyle(
            color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
        )
    ),
    var resetButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?croppingResetButtonTitle",
            color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCroppingResetButton",
        background = BackgroundStyle(
            strokeColor = GalleroColor(value = "#00000000", reversed = false),
            fillColor = GalleroColor(value = "#00000000", reversed = false),),
        icon = IconStyle(
            color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
        )
    ),
) {

    // The same config is passed unchanged to each button's toJson. The keys are the three names
    // the map constructor reads back.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("detectButton", detectButton.toJson(config))
        put("rotateButton", rotateButton.toJson(config))
        put("resetButton", resetButton.toJson(config))
    }

    // Delegates to toJson and encodes that tree with the default Json instance, so the text holds
    // exactly the three keys written there.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    // Each key is checked on its own. A missing key gets the same default as the primary
    // constructor, and keys other than the three are ignored. A present key must hold a map: a
    // null value or a value of another type fails the cast and throws. The cast does not check
    // generic arguments at runtime, so the map's key types are not verified here. For example, a
    // source holding only "rotateButton" yields a custom rotate button plus the default detect and
    // reset buttons.
    constructor(source: Map<String, Any?>) : this(
        detectButton = if (source.containsKey("detectButton")) BarButtonConfiguration(source["detectButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(
                text = "?croppingDetectButtonTitle",
                color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCroppingDetectButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor(value = "#00000000", reversed = false),
                fillColor = GalleroColor(value = "#00000000", reversed = false),),
            icon = IconStyle(
                color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
            )
        ),
        rotateButton = if (source.containsKey("rotateButton")) BarButtonConfiguration(source["rotateButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(
                text = "?croppingRotateButtonTitle",
                color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCroppingRotateButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor(value = "#00000000", reversed = false),
                fillColor = GalleroColor(value = "#00000000", reversed = false),),
            icon = IconStyle(
                color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
            )
        ),
        resetButton = if (source.containsKey("resetButton")) BarButtonConfiguration(source["resetButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(
                text = "?croppingResetButtonTitle",
                color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCroppingResetButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor(value = "#00000000", reversed = false),
                fillColor = GalleroColor(value = "#00000000", reversed = false),),
            icon = IconStyle(
                color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
            )
        ),
    )

    // Factory functions for building instances from JSON text or with every default.
    companion object {
        /** Deserialize JSON string into CroppingBottomBar instance. */
        fun fromJson(jsonString: String): CroppingBottomBar {
            // Malformed text throws while parsing, and valid JSON whose root is not an object
            // throws at jsonObject, before any button is built.
            return CroppingBottomBar(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        // Returns a new instance on each call, built through the primary constructor with every
        // default.
        fun default(): CroppingBottomBar {
            return CroppingBottomBar()
        }
    }
}

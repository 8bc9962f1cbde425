/*
 * Holds the settings for a check scanner's intro screen: its image, three colors, whether it opens
 * on its own, the title and explanation text, and the done button. A configuration can be built
 * from the primary constructor's defaults, from a key-value map, or from a JSON string that
 * fromJson parses and turns into such a map. toJson writes each field back under the same keys the
 * map constructor reads, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import kotlinx.serialization.json.put
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every parameter has a default, so calling this with no arguments gives a complete configuration.
 * The map constructor repeats these same defaults, so a default changed here must also be changed
 * there.
 */
data class CheckScannerIntroScreenConfiguration(
    var image: CheckScannerIntroImage = CheckIntroDefaultImage(),
    var backgroundColor: GalleroColor = GalleroColor(value = "?sbColorSurface"),
    var dividerColor: GalleroColor = GalleroColor(value = "?sbColorOutline"),
    var handlerColor: GalleroColor = GalleroColor(value = "?sbColorOutline"),
    var showAutomatically: Boolean = false,
    var title: StyledText = StyledText(
        text = "?introScreenTitle",
        color = GalleroColor(value = "?sbColorOnSurface")
    ),
    var explanation: StyledText = StyledText(
        text = "?introScreenText",
        color = GalleroColor(value = "?sbColorOnSurface"),
    ),
    var doneButton: ButtonConfiguration = ButtonConfiguration(
        text = "?introScreenDoneButton",
        accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
        background = BackgroundStyle(
            GalleroColor(value = "#00000000"),
            GalleroColor(value = "?sbColorPrimary"),
            0.0,
        ),
        foreground = ForegroundStyle(
            color = GalleroColor(value = "?sbColorOnPrimary"),
        )
    )
) {
    companion object {
        fun fromJson(jsonString: String): CheckScannerIntroScreenConfiguration {
            // Malformed text makes the parser throw. Valid JSON whose root is not an object makes
            // the jsonObject accessor throw.
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // fromJsonObject turns the object into the map that the secondary constructor reads,
            // so JSON keys follow the same rules as map keys.
            return CheckScannerIntroScreenConfiguration(jsonObject.fromJsonObject())
        }

        fun default_(): CheckScannerIntroScreenConfiguration {
            return CheckScannerIntroScreenConfiguration()
        }
    }

    /**
     * A field is read from the map only when its key is present, and a missing key falls back to
     * the primary default. A key that is present with a null or wrongly typed value does not count
     * as missing, and its cast throws. Type erasure makes the Map casts unchecked, so this step
     * only checks that the value is a Map; the nested constructors read its entries.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image"))
            CheckScannerIntroImage(
                source["image"] as Map<String, Any?>
            )
        else CheckIntroDefaultImage(),
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String)
        else GalleroColor(value = "?sbColorSurface"),
        dividerColor = if (source.containsKey("dividerColor"))
            GalleroColor(source["dividerColor"] as String)
        else GalleroColor(value = "?sbColorOutline"),
        handlerColor = if (source.containsKey("handlerColor"))
            GalleroColor(source["handlerColor"] as String)
        else GalleroColor(value = "?sbColorOutline"),
        showAutomatically = if (source.containsKey("showAutomatically"))
            source["showAutomatically"] as Boolean
        else false,
        title = if (source.containsKey("title")) StyledText(
            source["title"] as Map<String, Any?>
        ) else StyledText(text = "?introScreenTitle", color = GalleroColor(value = "?sbColorOnSurface")),
        explanation = if (source.containsKey("explanation"))
            StyledText(source["explanation"] as Map<String, Any?>)
        else StyledText(text = "?introScreenText", color = GalleroColor(value = "?sbColorOnSurface")),
        doneButton = if (source.containsKey("doneButton"))
            ButtonConfiguration(
                source["doneButton"] as Map<String, Any?>
            )
        else ButtonConfiguration(
            text = "?introScreenDoneButton",
            accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
            background = BackgroundStyle(
                GalleroColor(value = "#00000000"),
                GalleroColor(value = "?sbColorPrimary"),
                0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor(value = "?sbColorOnPrimary"),
            )
        ),
    )

    /**
     * Writes all eight keys, even when a value equals its default. config is passed on to image,
     * title, explanation and doneButton, while the three colors serialize without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        return buildJsonObject {
            put("image", image.toJson(config))
            put("backgroundColor", backgroundColor.toJson())
            put("dividerColor", dividerColor.toJson())
            put("handlerColor", handlerColor.toJson())
            put("showAutomatically", JsonPrimitive(showAutomatically))
            put("title", title.toJson(config))
            put("explanation", explanation.toJson(config))
            put("doneButton", doneButton.toJson(config))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        // Uses the default Json instance, so the text comes out compact rather than
        // pretty-printed.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}

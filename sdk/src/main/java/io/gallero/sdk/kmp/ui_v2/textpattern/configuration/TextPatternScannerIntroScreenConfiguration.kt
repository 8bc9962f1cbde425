package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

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
import kotlinx.serialization.json.put

/**
 * Settings for the Text Pattern Scanner intro screen. Being a data class with var properties,
 * equality and copy cover all eight fields, and an instance can be changed after creation.
 */
public data class TextPatternScannerIntroScreenConfiguration(
    /**
     * Configuration of the intro text pattern image
     */
    public var image: TextPatternScannerIntroImage = TextPatternIntroGeneralField(),
    /**
     * The background color of the intro screen of the Text Pattern Scanner Screen.
     */
    public var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    /**
     * The divider color of the intro screen of the Text Pattern Scanner Screen.
     */
    public var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * The color of the handler of the intro screen of the Text Pattern Scanner Screen.
     */
    public var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * The flag to show intro screen automatically when scanner screen is started
     */
    public var showAutomatically: Boolean = false,
    /**
     * Title of the intro screen.
     *
     * Default value is introScreenTitle localized string resource.
     */
    public var title: StyledText = StyledText(
        text = "?introScreenTitle",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    /**
     * Description text of Intro Screen.
     *
     * Default value is introScreenText localized string resource.
     */
    public var explanation: StyledText = StyledText(
        text = "?introScreenText",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    /**
     * The configuration object for the Done Button of the intro screen.
     */
    public var doneButton: ButtonConfiguration = ButtonConfiguration(
        text = "?introScreenDoneButton",
        accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
    ),
) {
    /**
     * Creates a new configuration from a map of values; missing keys keep their default values.
     */
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) {
            // A key that is present always wins over the default. A null or wrongly typed value
            // throws a cast exception here rather than falling back, and the same holds for every
            // branch below.
            TextPatternScannerIntroImage.invoke(source["image"] as Map<String, Any?>)
        } else {
            // Each fallback in this constructor repeats the matching primary constructor default.
            // Keep both in step, or a map missing a key would give a different result from the
            // no-argument constructor.
            TextPatternIntroGeneralField()
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            GalleroColor(source["dividerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        handlerColor = if (source.containsKey("handlerColor")) {
            GalleroColor(source["handlerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        showAutomatically = if (source.containsKey("showAutomatically")) {
            // The value must already be a Boolean; a string such as "true" is not converted and
            // throws.
            source["showAutomatically"] as Boolean
        } else {
            false
        },
        title = if (source.containsKey("title")) {
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?introScreenTitle",
                color = GalleroColor("?sbColorOnSurface", false),
            )
        },
        explanation = if (source.containsKey("explanation")) {
            StyledText(source["explanation"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?introScreenText",
                color = GalleroColor("?sbColorOnSurface", false),
            )
        },
        doneButton = if (source.containsKey("doneButton")) {
            ButtonConfiguration(source["doneButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                text = "?introScreenDoneButton",
                accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("?sbColorPrimary", false),
                    0.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false),
                ),
            )
        },
    )

    public companion object {
        /**
         * Creates a new configuration from a given JSON string.
         */
        public fun fromJson(jsonString: String): TextPatternScannerIntroScreenConfiguration {
            // Invalid JSON throws from parseToJsonElement, and a root that is not an object throws
            // from jsonObject.
            return TextPatternScannerIntroScreenConfiguration(
                fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            )
        }

        /**
         * Creates a new configuration initialized with default values
         */
        public fun default_(): TextPatternScannerIntroScreenConfiguration = TextPatternScannerIntroScreenConfiguration()
    }

    // Converts this configuration to a JSON object.
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        // Every field is written, defaults included, so fromJson of this output restores the same
        // values. The keys here must match those read by the map constructor.
        put("image", image.toJson(config))
        put("backgroundColor", backgroundColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("handlerColor", handlerColor.toJson())
        // The Boolean is wrapped directly, so it is written as a JSON true/false literal.
        put("showAutomatically", JsonPrimitive(showAutomatically))
        put("title", title.toJson(config))
        put("explanation", explanation.toJson(config))
        put("doneButton", doneButton.toJson(config))
    }

    /**
     * Converts this configuration to a JSON string.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}

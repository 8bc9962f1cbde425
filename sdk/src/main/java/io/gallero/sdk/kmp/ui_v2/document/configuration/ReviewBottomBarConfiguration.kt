/*
 * Holds the styling for the six buttons of the review screen's bottom bar and converts it to and
 * from JSON. Five buttons use BarButtonConfiguration, with a title, an icon and a transparent
 * background. The submit button uses ButtonConfiguration, with text and a surface-colored
 * background and foreground. Parsing runs from fromJson through parseToJsonElement and
 * fromJsonObject into the internal map constructor. Serialization runs from toJsonString through
 * toJson into each button's own toJson, and every button gets the same ToJsonConfiguration. All
 * properties are var, so an instance can be changed after it is built.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configurable part of the Review Screen Bottom Bar.
 *
 * @property addButton Configuration for the Add button.
 * @property retakeButton Configuration for the Retake button.
 * @property cropButton Configuration for the Crop button.
 * @property rotateButton Configuration for the Rotate button.
 * @property deleteButton Configuration for the Delete button.
 * @property submitButton Configuration for the Submit button.
 */
public data class ReviewBottomBarConfiguration(
    public var addButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(text = "?reviewScreenAddButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var retakeButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(text = "?reviewScreenRetakeButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var cropButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(text = "?reviewScreenCropButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var rotateButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(text = "?reviewScreenRotateButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var deleteButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(text = "?reviewScreenDeleteButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
        background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var submitButton: ButtonConfiguration = ButtonConfiguration(
        text = "?reviewScreenSubmitButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
        background = BackgroundStyle(fillColor = GalleroColor("?sbColorSurface", false), strokeColor = GalleroColor("?sbColorSurface", false), strokeWidth = 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false)),
    ),
) {
    // Builds each button from its nested map when its key is present and otherwise uses the same
    // default as the primary constructor. Those defaults are written out twice, so any change must
    // be made in both places; otherwise a missing key and default() would produce different
    // buttons. The check is containsKey, not a null check. A key that is present but holds null or
    // a non-map value reaches the cast and throws instead of falling back to the default. Because
    // generics are erased, the unchecked cast checks only that the value is a Map, not its key or
    // value types. For example, {"cropButton": {...}} parses the crop button and gives the other
    // five their defaults.
    @Suppress("UNCHECKED_CAST")
    internal constructor(source: Map<String, Any?>) : this(
        addButton = if (source.containsKey("addButton")) BarButtonConfiguration(source["addButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenAddButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        retakeButton = if (source.containsKey("retakeButton")) BarButtonConfiguration(source["retakeButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenRetakeButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        cropButton = if (source.containsKey("cropButton")) BarButtonConfiguration(source["cropButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenCropButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        rotateButton = if (source.containsKey("rotateButton")) BarButtonConfiguration(source["rotateButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenRotateButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        deleteButton = if (source.containsKey("deleteButton")) BarButtonConfiguration(source["deleteButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenDeleteButtonTitle", color = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "?reviewScreenSubmitButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorSurface", false), strokeColor = GalleroColor("?sbColorSurface", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false)),
        ),
    )

    /**
     * Converts this configuration to a [JsonObject].
     * @param config the [ToJsonConfiguration] passed on to the nested configurations.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // The keys written here are the same keys the map constructor reads, so passing this
        // output back through fromJson rebuilds every button. Each button is written even when it
        // still holds its default values.
        put("addButton", addButton.toJson(config))
        put("retakeButton", retakeButton.toJson(config))
        put("cropButton", cropButton.toJson(config))
        put("rotateButton", rotateButton.toJson(config))
        put("deleteButton", deleteButton.toJson(config))
        // The submit button is serialized by ButtonConfiguration rather than
        // BarButtonConfiguration, so its nested object has that class's shape, with text and
        // foreground instead of title and icon.
        put("submitButton", submitButton.toJson(config))
    }

    /**
     * Converts this configuration to a JSON string.
     * @param config the [ToJsonConfiguration] passed on to [toJson].
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))

    // Gives callers entry points that need no instance: one parses a JSON string and the other
    // returns the default configuration.
    public companion object {
        // Malformed JSON makes parseToJsonElement throw. Valid JSON whose top level is not an
        // object, such as an array, makes jsonObject throw. An empty object "{}" leaves every key
        // missing, so each button is built from the same arguments that default() uses. Unknown
        // keys are not looked up by the map constructor and have no effect on the result.
        public fun fromJson(jsonString: String): ReviewBottomBarConfiguration =
            ReviewBottomBarConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        // Calls the no-argument primary constructor, so every call builds a new instance with new
        // nested button objects. Changing the var fields of one returned instance therefore does
        // not affect another.
        public fun default(): ReviewBottomBarConfiguration = ReviewBottomBarConfiguration()
    }
}

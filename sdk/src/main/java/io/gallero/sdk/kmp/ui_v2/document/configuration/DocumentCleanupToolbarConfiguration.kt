/*
 * Holds the styling of a document cleanup toolbar with six controls: undo, redo and reset bar
 * buttons, a stroke size slider, and increase and decrease stroke size icon buttons. Each control
 * can be set directly through the primary constructor or read from a plain map. The map path runs
 * from fromJson, which parses a string to a JSON object and converts it with fromJsonObject before
 * handing it to the map constructor. toJson and toJsonString go the other way, asking each nested
 * configuration to serialize itself with the same ToJsonConfiguration. Every field is a public
 * var, so an instance can be changed after it is built.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The default values here are repeated literally in the map constructor's fallback branches, so
 * changing a default in one place without the other makes a missing map key produce a different
 * result from the no-argument constructor.
 */
public data class DocumentCleanupToolbarConfiguration(
    public var undoButton: BarButtonConfiguration = BarButtonConfiguration(
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupUndoButton",
        title = StyledText(
            text = "?documentCleanupUndoButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0,
        ),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var redoButton: BarButtonConfiguration = BarButtonConfiguration(
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupRedoButton",
        title = StyledText(
            text = "?documentCleanupRedoButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0,
        ),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var resetButton: BarButtonConfiguration = BarButtonConfiguration(
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupResetButton",
        title = StyledText(
            text = "?documentCleanupResetButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0,
        ),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    public var strokeSizeSlider: DocumentCleanupStrokeSizeSlider = DocumentCleanupStrokeSizeSlider(),
    public var increaseStrokeSizeButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton",
    ),
    public var decreaseStrokeSizeButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton",
    ),
) {
    // Each field is looked up by the same key that toJson writes, so serialized output can be read
    // back here. An absent key falls back to the same literal default as the primary constructor,
    // and keys this class does not know are ignored. A key that is present must hold a map: a null
    // or non-map value fails the cast and throws instead of falling back. For example, a source of
    // only {"strokeSizeSlider": {...}} builds the slider from that nested map and the five other
    // controls from their defaults.
    public constructor(source: Map<String, Any?>) : this(
        undoButton = if (source.containsKey("undoButton")) BarButtonConfiguration(source["undoButton"] as Map<String, Any?>) else BarButtonConfiguration(
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupUndoButton",
            title = StyledText(
                text = "?documentCleanupUndoButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0,
            ),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        redoButton = if (source.containsKey("redoButton")) BarButtonConfiguration(source["redoButton"] as Map<String, Any?>) else BarButtonConfiguration(
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupRedoButton",
            title = StyledText(
                text = "?documentCleanupRedoButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0,
            ),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        resetButton = if (source.containsKey("resetButton")) BarButtonConfiguration(source["resetButton"] as Map<String, Any?>) else BarButtonConfiguration(
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupResetButton",
            title = StyledText(
                text = "?documentCleanupResetButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0,
            ),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        strokeSizeSlider = if (source.containsKey("strokeSizeSlider")) DocumentCleanupStrokeSizeSlider(source["strokeSizeSlider"] as Map<String, Any?>) else DocumentCleanupStrokeSizeSlider(),
        increaseStrokeSizeButton = if (source.containsKey("increaseStrokeSizeButton")) IconButton(source["increaseStrokeSizeButton"] as Map<String, Any?>) else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton",
        ),
        decreaseStrokeSizeButton = if (source.containsKey("decreaseStrokeSizeButton")) IconButton(source["decreaseStrokeSizeButton"] as Map<String, Any?>) else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton",
        ),
    )

    // Writes all six keys on every call, including controls still at their defaults, so output
    // does not show which fields were changed. The config argument is passed down unchanged to
    // every nested toJson call.
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // The put calls run in field order, and the built JsonObject keeps insertion order, so the
        // serialized keys follow this sequence.
        put("undoButton", undoButton.toJson(config))
        put("redoButton", redoButton.toJson(config))
        put("resetButton", resetButton.toJson(config))
        put("strokeSizeSlider", strokeSizeSlider.toJson(config))
        put("increaseStrokeSizeButton", increaseStrokeSizeButton.toJson(config))
        put("decreaseStrokeSizeButton", decreaseStrokeSizeButton.toJson(config))
    }

    // Encodes with the library's default Json instance, which gives compact output with no pretty
    // printing.
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    public companion object {
        // Returns a new instance on each call, so changing one result's var fields does not affect
        // other callers.
        public fun default(): DocumentCleanupToolbarConfiguration =
            DocumentCleanupToolbarConfiguration()

        // Malformed JSON makes parseToJsonElement throw, and a top-level value that is not an
        // object makes the jsonObject accessor throw. A valid but empty object "{}" gets through
        // both steps and yields an instance where every field takes its default.
        public fun fromJson(jsonString: String): DocumentCleanupToolbarConfiguration =
            DocumentCleanupToolbarConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}

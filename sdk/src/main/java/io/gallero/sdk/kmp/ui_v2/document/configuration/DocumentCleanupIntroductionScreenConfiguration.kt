/*
 * Holds the settings for the document cleanup introduction screen (three colors, an auto-show
 * flag, a title, a close button and three instruction items) and converts them to and from JSON.
 * An instance comes from Kotlin defaults, from a string-keyed map, or from a JSON string that
 * fromJson parses into such a map before passing it to the map constructor. toJson writes the same
 * nine keys the map constructor reads, so toJsonString output has the shape fromJson expects.
 * Every property is a mutable var, so an instance can be adjusted after it is built.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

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
 * Configuration of the document cleanup introduction screen.
 *
 * @property backgroundColor The background color of the screen and dialog container. Defaults to `?sbColorSurface`.
 * @property dividerColor The color of the divider. Defaults to `?sbColorOutline`.
 * @property handlerColor The color of the handler of the dialog. Defaults to `?sbColorOutline`.
 * @property showAutomatically Indicates whether the introduction screen should be automatically displayed. Defaults to `true`.
 * @property title The title text displayed in the introduction screen. Default text: `?documentCleanupIntroductionTitle`, color: `?sbColorOnSurface`.
 * @property closeButton The configuration of the close button. Default text: `?documentCleanupIntroductionCloseButton`, accessibility description: `?accessibilityDescriptionDocumentCleanupIntroductionCloseButton`.
 * @property draw The description for the "draw" action in the introduction dialog.
 * @property pinch The description for the "pinch" action in the introduction dialog.
 * @property move The description for the "move" action in the introduction dialog.
 */
data class DocumentCleanupIntroductionScreenConfiguration(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var showAutomatically: Boolean = true,
    var title: StyledText = StyledText(
        text = "?documentCleanupIntroductionTitle",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?documentCleanupIntroductionCloseButton",
        "?accessibilityDescriptionDocumentCleanupIntroductionCloseButton",
        BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        ForegroundStyle(
            false,
            GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),
    var draw: DocumentCleanupIntroductionItem = DocumentCleanupIntroductionItem(
        title = StyledText(
            text = "?documentCleanupIntroductionDrawTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        content = StyledText(
            text = "?documentCleanupIntroductionDrawContent",
            color = GalleroColor("?sbColorOnSurface", false)
        )
    ),
    var pinch: DocumentCleanupIntroductionItem = DocumentCleanupIntroductionItem(
        title = StyledText(
            text = "?documentCleanupIntroductionPinchTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        content = StyledText(
            text = "?documentCleanupIntroductionPinchContent",
            color = GalleroColor("?sbColorOnSurface", false)
        )
    ),
    var move: DocumentCleanupIntroductionItem = DocumentCleanupIntroductionItem(
        title = StyledText(
            text = "?documentCleanupIntroductionMoveTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        content = StyledText(
            text = "?documentCleanupIntroductionMoveContent",
            color = GalleroColor("?sbColorOnSurface", false)
        )
    )
) {

    // Builds a configuration from a map, taking each property from its key when the key is present
    // and otherwise using a default. Kotlin cannot leave out a named argument on a condition, so
    // every default is restated here and must be kept in step with the primary constructor. For
    // example, {"showAutomatically": false} gives showAutomatically false and all other properties
    // at their defaults. A key that is present but holds null or a value of another type fails its
    // cast instead of falling back to the default. Nested maps are handed to the map constructors
    // of StyledText, ButtonConfiguration and DocumentCleanupIntroductionItem.
    constructor(source: Map<String, Any?>) : this(
        backgroundColor = if (source.contains("backgroundColor")) GalleroColor(
            source["backgroundColor"] as String, false
        ) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.contains("dividerColor")) GalleroColor(
            source["dividerColor"] as String, false
        ) else GalleroColor("?sbColorOutline", false),
        handlerColor = if (source.contains("handlerColor")) GalleroColor(
            source["handlerColor"] as String, false
        ) else GalleroColor("?sbColorOutline", false),
        showAutomatically = if (source.contains("showAutomatically")) source["showAutomatically"] as Boolean else true,
        title = if (source.contains("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "?documentCleanupIntroductionTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        closeButton = if (source.contains("closeButton")) ButtonConfiguration(source["closeButton"] as Map<String, Any?>) else ButtonConfiguration(
            true,
            "?documentCleanupIntroductionCloseButton",
            "?accessibilityDescriptionDocumentCleanupIntroductionCloseButton",
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorPrimary", false),
                0.0
            ),
            ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        draw = if (source.contains("draw")) DocumentCleanupIntroductionItem(source["draw"] as Map<String, Any?>) else DocumentCleanupIntroductionItem(
            title = StyledText(
                text = "?documentCleanupIntroductionDrawTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            content = StyledText(
                text = "?documentCleanupIntroductionDrawContent",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        pinch = if (source.contains("pinch")) DocumentCleanupIntroductionItem(source["pinch"] as Map<String, Any?>) else DocumentCleanupIntroductionItem(
            title = StyledText(
                text = "?documentCleanupIntroductionPinchTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            content = StyledText(
                text = "?documentCleanupIntroductionPinchContent",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        move = if (source.contains("move")) DocumentCleanupIntroductionItem(source["move"] as Map<String, Any?>) else DocumentCleanupIntroductionItem(
            title = StyledText(
                text = "?documentCleanupIntroductionMoveTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            content = StyledText(
                text = "?documentCleanupIntroductionMoveContent",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        )
    )

    // Serializes all nine properties into a JsonObject under the keys the map constructor reads.
    // Every key is written even when it still holds its default, so a default configuration
    // produces a full object rather than an empty one. The config argument is forwarded only to
    // the nested objects that accept it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()) =
        buildJsonObject {
            // The three colors are serialized through GalleroColor.toJson without the config
            // argument, unlike the nested objects below.
            put("backgroundColor", backgroundColor.toJson())
            put("dividerColor", dividerColor.toJson())
            put("handlerColor", handlerColor.toJson())
            // The flag is wrapped as a JSON boolean, which the map constructor later reads back
            // with a Boolean cast.
            put("showAutomatically", JsonPrimitive(showAutomatically))
            // The title, close button and the draw, pinch and move items each serialize themselves
            // using the same config, so any option in it reaches every nested level.
            put("title", title.toJson(config))
            put("closeButton", closeButton.toJson(config))
            put("draw", draw.toJson(config))
            put("pinch", pinch.toJson(config))
            put("move", move.toJson(config))
        }

    // Encodes the result of toJson as a compact JSON string with the default Json instance. The
    // config is passed through unchanged, so this string and toJson(config) always describe the
    // same content.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()) =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    // Holds the two entry points that create an instance without calling a constructor directly.
    companion object {
        // Parses the string, requires its root to be a JSON object (jsonObject throws otherwise),
        // converts that object to a map with fromJsonObject and passes it to the map constructor.
        // Malformed JSON makes parseToJsonElement throw before any property is read, and keys
        // missing from the object fall back to their defaults.
        fun fromJson(jsonString: String): DocumentCleanupIntroductionScreenConfiguration =
            DocumentCleanupIntroductionScreenConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Returns a new all-defaults instance on each call. Kotlin evaluates default argument
        // expressions afresh on every call, so the nested colors, texts and items are new objects
        // as well, and changing one result's mutable properties does not affect another's.
        fun default_() = DocumentCleanupIntroductionScreenConfiguration()
    }
}

/*
 * Holds the settings of an introduction screen: three colors, a flag for showing it automatically,
 * a top-bar done button, a title, a subtitle and a list of entries, each with a built-in default.
 * JSON text enters through fromJson, which parses it into a JsonObject, converts that with
 * fromJsonObject and hands the result to the map constructor. That constructor takes each field
 * from its key when present and otherwise from a default. toJson writes every field back under the
 * same private key constants, so output produced here can be read back in.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import kotlinx.serialization.json.put
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every property is a var, so a caller can change an instance in place after building it,
 * including one returned by default().
 */
data class IntroductionScreenConfiguration(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var showAutomatically: Boolean = false,
    var topBarDoneButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?cameraIntroDoneButton",
        accessibilityDescription = "?accessibilityDescriptionCameraIntroDoneButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        foreground = ForegroundStyle(
            true,
            GalleroColor("?sbColorPrimary", false),
            false
        )
    ),
    var title: StyledText = StyledText(
        text = "?cameraIntroTitle",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var subtitle: StyledText = StyledText(
        text = "?cameraIntroSubtitle",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var items: List<IntroListEntry> = listOf(
        IntroListEntry(
            image = DocumentIntroImage(),
            text = StyledText(
                text = "?cameraIntroItem1",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        IntroListEntry(
            image = NoIntroImage(),
            text = StyledText(
                text = "?cameraIntroItem2",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        IntroListEntry(
            image = NoIntroImage(),
            text = StyledText(
                text = "?cameraIntroItem3",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        IntroListEntry(
            image = NoIntroImage(),
            text = StyledText(
                text = "?cameraIntroItem4",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
    ),
) {

    // Reads each field from the map by its key and falls back to a default when the key is absent.
    // These defaults repeat the primary constructor's, so changing one set without the other makes
    // default() and an empty map give different results. A key that is present but holds null, or
    // holds a value of the wrong type, makes its cast throw instead of falling back. For example,
    // {"showAutomatically": "yes"} fails, while {} gives false.
    constructor(
        source: Map<String, Any?>
    ) : this(
        backgroundColor = if (source.containsKey(BACKGROUND_COLOR))
            GalleroColor(source[BACKGROUND_COLOR] as String, false)
        else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey(DIVIDER_COLOR))
            GalleroColor(source[DIVIDER_COLOR] as String, false)
        else GalleroColor("?sbColorOutline", false),
        handlerColor = if (source.containsKey(HANDLER_COLOR))
            GalleroColor(source[HANDLER_COLOR] as String, false)
        else GalleroColor("?sbColorOutline", false),
        showAutomatically = if (source.containsKey(SHOW_AUTOMATICALLY))
            source[SHOW_AUTOMATICALLY] as Boolean
        else false,
        topBarDoneButton = if (source.containsKey(TOP_BAR_DONE_BUTTON))
            ButtonConfiguration(
                source = source[TOP_BAR_DONE_BUTTON] as Map<String, Any>
            )
        else ButtonConfiguration(
            visible = true,
            text = "?cameraIntroDoneButton",
            accessibilityDescription = "?accessibilityDescriptionCameraIntroDoneButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorPrimary", false),
                false
            )
        ),
        title = if (source.containsKey(TITLE))
            StyledText(
                source = source[TITLE] as Map<String, Any>
            )
        else StyledText(
            text = "?cameraIntroTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = if (source.containsKey(SUBTITLE))
            StyledText(
                source = source[SUBTITLE] as Map<String, Any>
            )
        else StyledText(
            text = "?cameraIntroSubtitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        items = if (source.containsKey(ITEMS))
            (source[ITEMS] as List<Any>).map {
                // Each element of the list must itself be a map. A present but empty list gives no
                // entries at all rather than the four defaults below, because the default list is
                // used only when the key is missing.
                IntroListEntry(
                    source = it as Map<String, Any>
                )
            }.toList()
        else listOf(
            IntroListEntry(
                image = DocumentIntroImage(),
                text = StyledText(
                    text = "?cameraIntroItem1",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            ),
            IntroListEntry(
                image = NoIntroImage(),
                text = StyledText(
                    text = "?cameraIntroItem2",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            ),
            IntroListEntry(
                image = NoIntroImage(),
                text = StyledText(
                    text = "?cameraIntroItem3",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            ),
            IntroListEntry(
                image = NoIntroImage(),
                text = StyledText(
                    text = "?cameraIntroItem4",
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            ),
        )
    )

    companion object {

        // Throws if the text is not valid JSON or its top-level value is not an object, because
        // jsonObject requires an object element.
        fun fromJson(jsonString: String) =
            IntroductionScreenConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Same as calling the no-argument constructor. Each call builds a new instance, so
        // changing the result does not affect later calls.
        fun default() =
            IntroductionScreenConfiguration()
    }

    // Passes config on to the button, texts and entries. The three colors are serialized without
    // it.
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) = buildJsonObject {
        put(BACKGROUND_COLOR, backgroundColor.toJson())
        put(DIVIDER_COLOR, dividerColor.toJson())
        put(HANDLER_COLOR, handlerColor.toJson())
        // The Boolean is stored as a JSON true or false, which the map constructor can read back
        // as Boolean once fromJsonObject has converted it.
        put(SHOW_AUTOMATICALLY, JsonPrimitive(showAutomatically))
        put(TOP_BAR_DONE_BUTTON, topBarDoneButton.toJson(config = config))
        put(TITLE, title.toJson(config = config))
        put(SUBTITLE, subtitle.toJson(config = config))
        // Keeps the list order. An empty list is written as [], and reading that back gives an
        // empty list rather than the defaults.
        put(ITEMS, buildJsonArray {
            items.forEach { item ->
                add(item.toJson(config = config))
            }
        })
    }

    // Produces the same content as toJson in compact text, so passing the result to fromJson
    // rebuilds an equal configuration as long as the nested types round-trip too.
    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) = Json.encodeToString<JsonObject>(toJson(config = config))
}

/**
 * These key names are used both when reading a map and when writing JSON. Renaming one changes the
 * input key that is expected and the output key that is written at the same time.
 */
private const val BACKGROUND_COLOR = "backgroundColor"
private const val DIVIDER_COLOR = "dividerColor"

private const val HANDLER_COLOR = "handlerColor"

private const val SHOW_AUTOMATICALLY = "showAutomatically"

private const val TOP_BAR_DONE_BUTTON = "topBarDoneButton"

private const val TITLE = "title"

private const val SUBTITLE = "subtitle"

private const val ITEMS = "items"

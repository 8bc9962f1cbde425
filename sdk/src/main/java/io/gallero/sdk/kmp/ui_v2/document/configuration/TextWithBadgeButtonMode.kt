/*
 * Holds the settings for a preview button that shows a title plus a page-count badge, and converts
 * them to and from JSON. fromJson parses a string into a map through fromJsonObject. The map
 * constructor then builds each nested style, and any key that is absent gets the same default as
 * the primary constructor. toJson writes the fields back under the same keys along with a _type
 * tag, and toJsonString turns that object into text. All fields are var, so they can be changed
 * between reading and writing.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class TextWithBadgeButtonMode(
    var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
    var title: StyledText = StyledText(
        text = "?cameraBadgedPreviewButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("#00000000", false),
        0.0
    ),
    var pageCounter: BadgeStyle = BadgeStyle(
        true,
        BackgroundStyle(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorSurface", false)
        ),
        GalleroColor("?sbColorPrimary", false)
    )
) : PreviewButton() {
    companion object {
        /**
         * Parsing throws if the string is not valid JSON or its root is not an object; otherwise
         * the converted map goes to the secondary constructor.
         */
        fun fromJson(jsonString: String): TextWithBadgeButtonMode =
            TextWithBadgeButtonMode(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        fun default_(): TextWithBadgeButtonMode = TextWithBadgeButtonMode()
    }

    /**
     * A field falls back to its default only when its key is missing; a present key's value is
     * cast to the expected String or Map type, and the cast throws if the value has a different
     * type.
     */
    constructor(source: Map<String, Any?>) : this(
        if(source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraPreviewButton",
        if(source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "?cameraBadgedPreviewButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        if(source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        if(source.containsKey("pageCounter")) BadgeStyle(source["pageCounter"] as Map<String, Any?>) else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorSurface", false)
            ),
            GalleroColor("?sbColorPrimary", false)
        )
    )

    /**
     * toJson writes this constant first under the "_type" key, so the serialized object names the
     * PreviewButton subclass it came from.
     */
    override val _type: String = "TextWithBadgeButtonMode"

    /**
     * Each nested style gets the same config, so one setting carries through the whole tree of
     * styles.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject =
        buildJsonObject {
            put("_type", JsonPrimitive(_type))
            put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
            put("title", title.toJson(config))
            put("background", background.toJson(config))
            put("pageCounter", pageCounter.toJson(config))
        }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}

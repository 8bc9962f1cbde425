/*
 * Describes a preview button variant that shows styled title text over a background. It tags
 * itself with the type name TextButtonMode among PreviewButton subclasses. The map constructor
 * reads the accessibility text directly and hands the title and background values, which are
 * nested maps, to the map constructors of StyledText and BackgroundStyle, using the primary
 * defaults when a key is absent. toJson writes the type tag ahead of the fields and passes config
 * on to both nested objects. fromJson parses text through fromJsonObject into the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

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

data class TextButtonMode(
    var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
    var title: StyledText = StyledText(
        text = "?cameraPreviewButtonTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var background: BackgroundStyle = BackgroundStyle(
        fillColor = GalleroColor("#00000000", false),
        strokeColor = GalleroColor("#00000000", false),
        strokeWidth = 0.0
    )
) : PreviewButton() {

    /**
     * This value is fixed per class and is not a constructor parameter, so the data class leaves
     * it out of the generated equals, hashCode, copy and toString.
     */
    override val _type: String = "TextButtonMode"

    /**
     * A key that is present with null or a value of the wrong type makes its cast throw instead of
     * falling back to the default. The Map casts check only that the value is a Map, not its key
     * or value types.
     */
    constructor(source: Map<String, Any?>) : this(
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) (source["accessibilityDescription"] as String) else "?accessibilityDescriptionCameraPreviewButton",
        title = if (source.containsKey("title")) StyledText((source["title"] as kotlin.collections.Map<kotlin.String, kotlin.Any?>)) else StyledText(
            text = "?cameraPreviewButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        background = if (source.containsKey("background")) BackgroundStyle((source["background"] as kotlin.collections.Map<kotlin.String, kotlin.Any?>)) else BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        )
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            // The tag is written as a literal with the same text as _type, so the two values must
            // be changed together.
            put("_type", JsonPrimitive("TextButtonMode"))
            put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
            put("title", title.toJson(config))
            put("background", background.toJson(config))
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): TextButtonMode {
            return TextButtonMode(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        fun default(): TextButtonMode {
            return TextButtonMode()
        }
    }
}

package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * @name IntroListEntry
 * @description
 *
 *  Describes single entry for intro list. Intro image is an optional part of document scanner camera intro step.
 * @param image optional
 * @param text optional
 *
 */
data class IntroListEntry(
    /**
     * Optional. Intro can have an image to be displayed next to the text in the document scanner camera intro step.
     */
    var image: IntroImage = IntroImage.noIntroImage(),
    /**
     * Optional. Intro list entry can have a text displayed below the image in the document scanner camera intro step.
     */
    var text: StyledText = StyledText(
        text = "?cameraIntroDescription",
        color = GalleroColor("?sbColorOnSurface", false)
    )
) {
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) IntroImage(source["image"] as Map<String, Any?>) else IntroImage.noIntroImage(),
        text = if (source.containsKey("text")) StyledText(source["text"] as Map<String, Any?>) else StyledText(
            text = "?cameraIntroDescription",
            color = GalleroColor("?sbColorOnSurface", false)
        )
    )
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        return buildJsonObject {
            put("image", image.toJson(config))
            put("text", text.toJson(config))
        }
    }
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        return Json.encodeToString(toJson(config))
    }
    companion object {
        fun fromJson(jsonString: String): IntroListEntry = IntroListEntry(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        fun default_(): IntroListEntry = IntroListEntry()
    }
}

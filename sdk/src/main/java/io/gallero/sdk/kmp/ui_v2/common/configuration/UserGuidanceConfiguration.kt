/*
 * Holds whether user guidance is shown, plus its title style and background, each with a default.
 * The map constructor reads the "visible", "title" and "background" keys one at a time and uses
 * the default for any absent key. fromJson parses a JSON string and routes it through
 * fromJsonObject into that constructor. toJson writes the same three keys back.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class UserGuidanceConfiguration(
    var visible: Boolean = true,
    var title: StyledText
        = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false)
    )
) {
    /**
     * Order must match the primary constructor's parameters; a present key holding null or a value
     * of the wrong type makes its cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visibleOf(source),
        titleOf(source),
        backgroundOf(source),
    )

    /**
     * visible is written as a JSON boolean; only title and background receive config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        put("visible", JsonPrimitive(visible))
        put("title", title.toJson(config))
        put("background", background.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String) = UserGuidanceConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        fun default() = UserGuidanceConfiguration()

        // The map value must already be a Boolean: a string such as "true" would make the cast
        // throw.
        private fun visibleOf(source: Map<String, Any?>) = if (source.containsKey("visible")) source["visible"] as Boolean else UserGuidanceConfiguration().visible

        @Suppress("UNCHECKED_CAST")
        private fun titleOf(source: Map<String, Any?>) = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else UserGuidanceConfiguration().title

        // Follows the same pattern as titleOf, written with a block body; the fallback builds a
        // fresh default instance just to take its background.
        @Suppress("UNCHECKED_CAST")
        private fun backgroundOf(source: Map<String, Any?>): BackgroundStyle {
            return if (source.containsKey("background")) {
                BackgroundStyle(source["background"] as Map<String, Any?>)
            } else {
                UserGuidanceConfiguration().background
            }
        }
    }
}

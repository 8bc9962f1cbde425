/*
 * Holds the styling for a popup menu with a background color and a single delete-all item, and
 * converts it to and from JSON. A JSON string is parsed into an object, turned into a map by
 * fromJsonObject, and then read by the map constructor. toJson writes both properties back under
 * the same keys the map constructor reads. The defaults appear twice, in the primary constructor
 * and in the fallback branches of the companion helpers, so a change to one must be copied to the
 * other.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.PopupMenuItem
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class ReviewMorePopupMenu(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var deleteAll: PopupMenuItem = PopupMenuItem(
        StyledText(titleText = "?reviewScreenDeleteAllButtonTitle",
            textColor = GalleroColor("?sbColorNegative", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllButton",
        icon = IconStyle(icon = GalleroColor("?sbColorNegative", false)
        )
    )
) {

    /**
     * Each property is read from its own key, and a missing key falls back to the same value the
     * primary constructor uses, so an empty map gives the same result as default().
     */
    constructor(source: Map<String, Any?>) : this(
        colorFrom(source),
        itemFrom(source)
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject = buildJsonObject {
        // Only the delete-all item receives the config; the color is serialized without it.
        put("backgroundColor", backgroundColor.toJson())
        put("deleteAll", deleteAll.toJson(config))
    }

    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {

        // A string that is not a JSON object makes the jsonObject access throw, so no instance is
        // built.
        fun fromJson(jsonString: String): ReviewMorePopupMenu =
            ReviewMorePopupMenu(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        fun default(): ReviewMorePopupMenu = ReviewMorePopupMenu()

        private fun colorFrom(source: Map<String, *>): GalleroColor =
            if (source.containsKey("backgroundColor")) {
                // A key that is present but holds null or a non-string value makes this cast throw
                // instead of using the default.
                GalleroColor(source["backgroundColor"] as String, false)
            } else GalleroColor("?sbColorSurface", false)

        @Suppress("UNCHECKED_CAST")
        private fun itemFrom(source: Map<String, *>): PopupMenuItem =
            if (source.containsKey("deleteAll")) {
                // The nested map is handed to the PopupMenuItem map constructor, and its value
                // must be a map, or the unchecked cast fails when the item reads it.
                PopupMenuItem(source["deleteAll"] as Map<String, Any?>)
            } else PopupMenuItem(
                title = StyledText(
                    titleText = "?reviewScreenDeleteAllButtonTitle",
                    textColor = GalleroColor("?sbColorNegative", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllButton",
                icon = IconStyle(
                    icon = GalleroColor("?sbColorNegative", false)
                )
            )
    }
}

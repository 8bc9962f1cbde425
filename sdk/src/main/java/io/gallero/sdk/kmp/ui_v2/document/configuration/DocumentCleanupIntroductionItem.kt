package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Cleanup introduction item.
 *
 * @property image image for the cleanup introduction item.
 * @property title title for the cleanup introduction item.
 * @property content content for the cleanup introduction item.
 * @property backgroundColor background color for the cleanup introduction item.
 */
data class DocumentCleanupIntroductionItem(
    var image: DocumentCleanupItemImage = DocumentCleanupItemDefaultImage(),
    var title: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
    var content: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
    var backgroundColor: GalleroColor = GalleroColor("#FBFBFB", false)
) {

    //region JSON serialization logic
    /**
     * Constructs [DocumentCleanupIntroductionItem] from map.
     *
     * @param source map of values.
     */
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image"))
            DocumentCleanupItemImage(source["image"] as Map<String, Any?>)
        else DocumentCleanupItemDefaultImage(),
        title = if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>)
        else StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
        content = if (source.containsKey("content"))
            StyledText(source["content"] as Map<String, Any?>)
        else StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else GalleroColor("#FBFBFB", false),
    )

    /**
     * Serializes [DocumentCleanupIntroductionItem] to JSON.
     *
     * @param config method configuration
     * @return JSON object
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        // All four keys are always written, so the map constructor reading this output back takes
        // every value from the map and never falls back to the defaults.
        return buildJsonObject {
                put("image", image.toJson(config))
                put("title", title.toJson(config))
                put("content", content.toJson(config))
                // The color is serialized without the config, so its output does not change with
                // the configuration passed in.
                put("backgroundColor", backgroundColor.toJson())
        }
    }

    /**
     * Serializes [DocumentCleanupIntroductionItem] to JSON string.
     *
     * @param config method configuration
     * @return JSON string
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // The default Json instance is used, so the string is compact with no pretty-printing.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    /**
     * fromJson requires a JSON object at the top level. Keys missing from it get the same defaults
     * as the primary constructor, while a present key must hold a non-null value of the expected
     * shape for the map constructor's casts to succeed.
     */
    companion object {
        /**
         * Deserialize [DocumentCleanupIntroductionItem] from JSON.
         *
         * @param jsonString serialized [DocumentCleanupIntroductionItem].
         * @return deserialized [DocumentCleanupIntroductionItem]
         */
        fun fromJson(jsonString: String): DocumentCleanupIntroductionItem =
            DocumentCleanupIntroductionItem(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        /**
         * Constructs default instance of [DocumentCleanupIntroductionItem].
         *
         * @return default instance
         */
        fun default(): DocumentCleanupIntroductionItem = DocumentCleanupIntroductionItem()
    }
    //endregion
}

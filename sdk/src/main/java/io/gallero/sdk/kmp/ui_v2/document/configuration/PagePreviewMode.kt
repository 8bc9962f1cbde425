/*
 * Models a preview button that shows a page preview, with an accessibility text, a placeholder
 * colour and a page-counter badge. The map constructor rebuilds these settings from parsed JSON
 * key by key, and toJson writes them back under the same keys, alongside the _type tag. fromJson
 * links the two by parsing text and passing the resulting object, via fromJsonObject, to the map
 * constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Fields are var, so a shared instance can be changed after it is built and later toJson calls
 * reflect that change.
 */
data class PagePreviewMode(
    var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
    var imagePlaceholderColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
    var pageCounter: BadgeStyle = BadgeStyle(
        true,
        BackgroundStyle(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorSurface", false)
        ),
        GalleroColor("?sbColorPrimary", false)
    )
) : PreviewButton() {
    /**
     * Each key is optional on its own: a missing key falls back to a default copied from the
     * primary constructor, so a change to one default must be repeated here. A present key whose
     * value is null or of the wrong type fails its cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraPreviewButton",
        imagePlaceholderColor = if (source.containsKey("imagePlaceholderColor")) GalleroColor(source["imagePlaceholderColor"] as String, false) else GalleroColor("?sbColorOnSurfaceVariant", false),
        pageCounter = if (source.containsKey("pageCounter")) BadgeStyle(source["pageCounter"] as Map<String, Any?>) else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorSurface", false)
            ),
            GalleroColor("?sbColorPrimary", false)
        )
    )

    override val _type = "PagePreviewMode"

    /**
     * config is passed on only to pageCounter; the colour serialises without it.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("PagePreviewMode"))
        put("accessibilityDescription", JsonPrimitive(accessibilityDescription))
        put("imagePlaceholderColor", imagePlaceholderColor.toJson())
        put("pageCounter", pageCounter.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): PagePreviewMode {
            return PagePreviewMode(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        fun default(): PagePreviewMode = PagePreviewMode()
    }
}

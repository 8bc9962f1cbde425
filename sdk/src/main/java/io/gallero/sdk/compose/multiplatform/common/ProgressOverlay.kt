/*
 * A modal progress overlay made of a title, a progress icon, a background style and an overlay
 * colour, buildable from a key-value map or a JSON object and written back to JSON under the same
 * four keys. Every default colour is a GalleroColor built from a theme-style reference string with
 * false as its second argument. The map constructor repeats each default inline, so a map lacking
 * a key produces the same value as no-argument construction.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The title defaults to the text "Please wait..." in the on-surface colour, and the background to
 * surface colour for both of its colour arguments with 0.0 as its third.
 */
data class ProgressOverlay(
    var title: StyledText = StyledText(
        text = "Please wait...",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var progressIcon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorSurface", false),
        0.0
    ),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false)
) {
    companion object {
        fun default_() = ProgressOverlay()
    }

    /**
     * Any default changed in the primary constructor must be changed here too, or objects built
     * from a map will differ from directly built ones. The overlay colour is read as a plain
     * String and wrapped with false, unlike the other fields, which are parsed from nested maps.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "Please wait...",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        progressIcon = if (source.containsKey("progressIcon")) IconStyle(source["progressIcon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorSurface", false),
            0.0
        ),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor(
            "?sbColorModalOverlay", false
        )
    )

    constructor(json: JsonObject) : this(json.toMap())

    fun toJson(): JsonObject {
        return buildJsonObject {
            put("title", title.toJson())
            put("progressIcon", progressIcon.toJson())
            put("background", background.toJson())
            // The colour is written through its own toJson rather than as the raw string the map
            // constructor reads.
            put("modalOverlayColor", modalOverlayColor.toJson())
        }
    }
}

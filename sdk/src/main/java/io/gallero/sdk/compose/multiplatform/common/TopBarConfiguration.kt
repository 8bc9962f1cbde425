/*
 * Describes a top bar: title text, display mode, status bar mode, background color and cancel
 * button. It is built from defaults, a JSON object or a nested map, where each nested part goes to
 * its own map constructor or fromJson, and toJson writes each part through its own toJson, so the
 * output nests the same way.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * These defaults are repeated in the map constructor below; change both copies together, or a
 * missing key and an omitted argument will give different bars.
 */
data class TopBarConfiguration(
    var title: StyledText = StyledText(
        visible = false,
        text = "Scan Item",
        color = GalleroColor("?sbColorOnPrimary", false),
    ),
    var mode: TopBarMode = TopBarMode.SOLID,
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
    ),
) {
    constructor(json: JsonObject) : this(json.toMap())

    /**
     * Nested entries must be maps and enum entries strings; a title map missing a key gets
     * StyledText's own defaults rather than these, so a partial title becomes visible with empty
     * text.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source = source["title"] as Map<String, Any?>) else StyledText(
            visible = false,
            text = "Scan Item",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        mode = if (source.containsKey("mode")) TopBarMode.fromJson(json = source["mode"] as String) else TopBarMode.SOLID,
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(json = source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source = source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "Cancel",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
        ),
    )

    fun toJson(): JsonObject = buildJsonObject {
        put("title", title.toJson())
        put("mode", mode.toJson())
        put("statusBarMode", statusBarMode.toJson())
        put("backgroundColor", backgroundColor.toJson())
        put("cancelButton", cancelButton.toJson())
    }

    companion object {
        fun default(): TopBarConfiguration = TopBarConfiguration()
    }
}

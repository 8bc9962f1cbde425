/*
 * Holds the top bar's settings (title, display mode, status bar mode, background color and cancel
 * button), each with a default. The map constructor reads each key on its own and uses the default
 * for any key that is absent. fromJson parses a JSON string and passes the object through
 * fromJsonObject into that constructor. toJson writes the values back under the same five key
 * names the map constructor reads.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class TopBarConfiguration(
    var title: StyledText
        = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
    var mode: TopBarMode = TopBarMode.SOLID,
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
) {
    /**
     * Arguments are positional, so their order must match the primary constructor: title, mode,
     * status bar mode, background color, cancel button. A key that is present but holds null or a
     * value of the wrong type makes its cast throw instead of falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        titleOf(source),
        modeOf(source),
        statusBarModeOf(source),
        colorOf(source),
        cancelButtonOf(source)
    )

    /**
     * config is passed only to the nested title and cancel button; mode, status bar mode and color
     * serialize without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        put("title", title.toJson(config))
        put("mode", mode.toJson())
        put("statusBarMode", statusBarMode.toJson())
        put("backgroundColor", backgroundColor.toJson())
        put("cancelButton", cancelButton.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        Json.encodeToString(toJson(config))

    companion object {
        // Throws if the string is not valid JSON or if its root is not a JSON object.
        fun fromJson(jsonString: String) = TopBarConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        fun default() = TopBarConfiguration()

        // Each fallback below builds a whole default TopBarConfiguration just to take one field,
        // so the defaults are defined only in the primary constructor.
        @Suppress("UNCHECKED_CAST")
        private fun titleOf(source: Map<String, Any?>) = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else TopBarConfiguration().title

        // TopBarMode.fromJson uses valueOf, so any string other than an exact mode name throws
        // here.
        private fun modeOf(source: Map<String, Any?>) = if (source.containsKey("mode")) TopBarMode.fromJson(source["mode"] as String) else TopBarConfiguration().mode

        private fun statusBarModeOf(source: Map<String, Any?>) = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else TopBarConfiguration().statusBarMode

        // Reads the color as a plain string. The second GalleroColor argument is always false
        // here, whatever the source held.
        private fun colorOf(source: Map<String, Any?>) = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else TopBarConfiguration().backgroundColor

        @Suppress("UNCHECKED_CAST")
        private fun cancelButtonOf(source: Map<String, Any?>) = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else TopBarConfiguration().cancelButton
    }
}

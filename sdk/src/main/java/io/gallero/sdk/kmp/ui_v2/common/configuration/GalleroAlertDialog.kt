/*
 * Holds the styling of an alert dialog (title and subtitle text, sheet, overlay and divider
 * colors, and three buttons) as mutable properties, each with a default. The map constructor reads
 * each key and falls back to the same default when the key is absent. toJson writes every property
 * under its own key by delegating to the nested types' own toJson, and toJsonString encodes that
 * object. fromJson parses a string into a map and hands it to the map constructor, so output from
 * toJsonString can be read back.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Styling configuration for the alert dialog (colors, buttons, etc.).
 *
 * @property title Title of the dialog.
 * @property subtitle Subtitle of the dialog.
 * @property sheetColor Color of the alert dialog.
 * @property modalOverlayColor Color of the modal overlay.
 * @property dividerColor Color of the divider.
 * @property okButton OK button configuration.
 * @property actionButton Action button configuration.
 * @property cancelButton Cancel button configuration.
 */
data class GalleroAlertDialog(
    var title: StyledText = StyledText(text = "Title", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(text = "Standard explanation message text.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var okButton: ButtonConfiguration = ButtonConfiguration(background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false))),
    var actionButton: ButtonConfiguration = ButtonConfiguration(false, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(true, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
) {

    /** Creates an instance from a map, using the defaults for missing keys. */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText((source["title"] as Map<String, Any?>)) else
(StyledText(text = "Title", color = GalleroColor("?sbColorOnSurface", false))),
        subtitle = if (source.containsKey("subtitle")) StyledText((source["subtitle"] as Map<String, Any?>)) else
(StyledText(text = "Standard explanation message text.", color = GalleroColor("?sbColorOnSurfaceVariant", false))),
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor((source["sheetColor"] as String), false) else
(GalleroColor("?sbColorSurface", false)),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor((source["modalOverlayColor"] as String), false) else
(GalleroColor("?sbColorModalOverlay", false)),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor((source["dividerColor"] as String), false) else
(GalleroColor("?sbColorOutline", false)),
        okButton = if (source.containsKey("okButton")) ButtonConfiguration((source["okButton"] as Map<String, Any?>)) else
(ButtonConfiguration(background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)))),
        actionButton = if (source.containsKey("actionButton")) ButtonConfiguration((source["actionButton"] as Map<String, Any?>)) else
(ButtonConfiguration(false, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0))),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration((source["cancelButton"] as Map<String, Any?>)) else
(ButtonConfiguration(true, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0))),
    )

    /**
     * Converts this object to a JsonObject representation.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // The StyledText and ButtonConfiguration properties are given the config, while the three
        // GalleroColor properties below call toJson without it.
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        put("sheetColor", sheetColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("dividerColor", dividerColor.toJson())
        // Every button is written, even when it matches its default, so the output always carries
        // all eight keys.
        put("okButton", okButton.toJson(config))
        put("actionButton", actionButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
    }

    /**
     * Converts this object to a JSON string representation.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Uses the default Json instance, so the string is compact rather than pretty-printed.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    /**
     * Factory methods live here so callers can build an instance without a receiver.
     */
    companion object {
        /**
         * Creates an instance from a JSON string.
         */
        fun fromJson(jsonString: String): GalleroAlertDialog {
            // Malformed JSON makes parseToJsonElement throw, and jsonObject below throws when the
            // top-level element is not an object.
            val element = Json.parseToJsonElement(jsonString)
            // The converted map goes to the map constructor, so "{}" gives the same values as
            // default(). A key that is present but null or of the wrong type fails its cast and
            // throws instead of falling back.
            return GalleroAlertDialog(element.jsonObject.fromJsonObject())
        }

        /**
         * Returns a new instance on each call, so changing its var properties never affects later
         * defaults.
         */
        fun default(): GalleroAlertDialog {
            // Uses the primary constructor's defaults, with "?sb..." theme references for the
            // text, sheet, overlay, divider and OK button fill, and "#00000000" colors for the
            // action and cancel buttons.
            return GalleroAlertDialog()
        }
    }
}

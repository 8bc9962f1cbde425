/*
 * Holds the colors, texts, buttons and icon style for a dialog that edits a count, and gives each
 * one a built-in default. An instance can come from the primary constructor, from a loosely typed
 * map, or from a JSON object that goes through that same map path. toJson writes every field back
 * out under the same keys the map constructor reads. Each nested style type parses and serializes
 * its own part.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.ButtonConfiguration
import io.gallero.sdk.compose.multiplatform.common.ForegroundStyle
import io.gallero.sdk.compose.multiplatform.common.IconStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * As a data class with only var properties, equals, hashCode and copy cover all eight fields, so
 * changing a field after the instance is stored in a hash-based collection changes its hash there.
 */
data class ManualCountEditDialog(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var title: StyledText = StyledText(text = "Update count", color = GalleroColor("?sbColorOnSurface", false)),
    var info: StyledText = StyledText(text = "Adjust the number of items you scanned.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var updateButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Update", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Cancel", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)),
    var clearTextButton: IconStyle = IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
) {
    /**
     * Each key is tested with containsKey, and an absent key gets the same default as the primary
     * constructor, so an empty map equals default_(). Unknown keys are ignored. A key that is
     * present but holds null, or a value of the wrong type, fails the cast instead of falling
     * back.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor((source["sheetColor"] as String), false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor((source["dividerColor"] as String), false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor((source["modalOverlayColor"] as String), false) else GalleroColor("?sbColorModalOverlay", false),
        title = if (source.containsKey("title")) StyledText((source["title"] as Map<String, Any?>)) else StyledText(text = "Update count", color = GalleroColor("?sbColorOnSurface", false)),
        info = if (source.containsKey("info")) StyledText((source["info"] as Map<String, Any?>)) else StyledText(text = "Adjust the number of items you scanned.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        updateButton = if (source.containsKey("updateButton")) ButtonConfiguration((source["updateButton"] as Map<String, Any?>)) else ButtonConfiguration(visible = true, text = "Update", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration((source["cancelButton"] as Map<String, Any?>)) else ButtonConfiguration(visible = true, text = "Cancel", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)),
        clearTextButton = if (source.containsKey("clearTextButton")) IconStyle((source["clearTextButton"] as Map<String, Any?>)) else IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false)),
    )

    /**
     * Goes through the map constructor, so the same per-key defaults and cast failures apply.
     */
    constructor(json: JsonObject) : this(json.toMap())

    companion object {
        // Gives the same result as the no-argument primary constructor. Each call returns a new
        // instance.
        fun default_(): ManualCountEditDialog {
            return ManualCountEditDialog()
        }
    }

    fun toJson(): JsonObject {
        // Always writes all eight keys, even when a value equals its default.
        return buildJsonObject {
            put("sheetColor", sheetColor.toJson())
            put("dividerColor", dividerColor.toJson())
            put("modalOverlayColor", modalOverlayColor.toJson())
            put("title", title.toJson())
            put("info", info.toJson())
            put("updateButton", updateButton.toJson())
            put("cancelButton", cancelButton.toJson())
            put("clearTextButton", clearTextButton.toJson())
        }
    }
}

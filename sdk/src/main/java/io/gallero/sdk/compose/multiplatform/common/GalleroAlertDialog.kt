/*
 * Holds an alert dialog's title and subtitle, three colours and three buttons, all mutable. The
 * map constructor starts from the primary defaults and overwrites only the fields whose keys are
 * present. Nested maps go to the StyledText and ButtonConfiguration map constructors.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * An alert dialog's texts, colours and buttons (fields, defaults and keys of the kmp module's twin, over this
 * package's styles). Missing map keys take the defaults.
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
    /**
     * This constructor delegates to this() and then assigns, so the defaults live only in the
     * primary constructor and need no second copy. A present key holding null or the wrong type
     * fails its cast and throws, and the half-filled object is discarded.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this() {
        if (source.containsKey("title")) title = StyledText(source["title"] as Map<String, Any?>)
        if (source.containsKey("subtitle")) subtitle = StyledText(source["subtitle"] as Map<String, Any?>)
        if (source.containsKey("sheetColor")) sheetColor = GalleroColor(source["sheetColor"] as String, false)
        if (source.containsKey("modalOverlayColor")) modalOverlayColor = GalleroColor(source["modalOverlayColor"] as String, false)
        if (source.containsKey("dividerColor")) dividerColor = GalleroColor(source["dividerColor"] as String, false)
        // A present button key replaces the whole default button with one built from its map
        // alone. For example, an "actionButton" map does not keep the default's transparent
        // background.
        if (source.containsKey("okButton")) okButton = ButtonConfiguration(source["okButton"] as Map<String, Any?>)
        if (source.containsKey("actionButton")) actionButton = ButtonConfiguration(source["actionButton"] as Map<String, Any?>)
        if (source.containsKey("cancelButton")) cancelButton = ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
    }

    /**
     * Writes all eight keys under the names the map constructor reads, so parsing this output back
     * never falls back to a default.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("title", title.toJson())
        put("subtitle", subtitle.toJson())
        put("sheetColor", sheetColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("okButton", okButton.toJson())
        put("actionButton", actionButton.toJson())
        put("cancelButton", cancelButton.toJson())
    }
}

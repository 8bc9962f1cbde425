/*
 * Holds the colours, texts and button styles of a dialog sheet for changing a scanned count, and
 * converts them to and from JSON. Values come in as constructor arguments, as a parsed map through
 * the secondary constructor, or as a JSON string through fromJson, which parses the text into a
 * map and passes it to that constructor. toJson writes the same eight keys that the map
 * constructor reads, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Every property is a mutable var with a default, so a caller can build one with no arguments and
 * change single fields afterwards.
 */
data class ManualCountEditDialog (
    
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    
    var title: StyledText = StyledText(text = "Update count", color = GalleroColor("?sbColorOnSurface", false)),
    
    var info: StyledText = StyledText(text = "Adjust the number of items you scanned.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    
    var updateButton: ButtonConfiguration = ButtonConfiguration(true, "Update", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)),
    
    var cancelButton: ButtonConfiguration = ButtonConfiguration(true, "Cancel", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)),
    
    var clearTextButton: IconStyle = IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false)),
    
    
) {

    /**
     * Builds an instance from a key-value map, where each missing key falls back to the same
     * default as the primary constructor, so both sets of defaults must be kept in step. A key
     * that is present but holds null or a value of another type fails its cast and throws instead
     * of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) { GalleroColor(source["sheetColor"] as String, false) } else { GalleroColor("?sbColorSurface", false) },
        dividerColor = if (source.containsKey("dividerColor")) { GalleroColor(source["dividerColor"] as String, false) } else { GalleroColor("?sbColorOutline", false) },
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) { GalleroColor(source["modalOverlayColor"] as String, false) } else { GalleroColor("?sbColorModalOverlay", false) },
        title = if (source.containsKey("title")) { StyledText(source["title"] as Map<String, Any?>) } else { StyledText(text = "Update count", color = GalleroColor("?sbColorOnSurface", false)) },
        info = if (source.containsKey("info")) { StyledText(source["info"] as Map<String, Any?>) } else { StyledText(text = "Adjust the number of items you scanned.", color = GalleroColor("?sbColorOnSurfaceVariant", false)) },
        updateButton = if (source.containsKey("updateButton")) { ButtonConfiguration(source["updateButton"] as Map<String, Any?>) } else { ButtonConfiguration(true, "Update", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)) },
        cancelButton = if (source.containsKey("cancelButton")) { ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) } else { ButtonConfiguration(true, "Cancel", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)) },
clearTextButton = if (source.containsKey("clearTextButton")) { IconStyle(source["clearTextButton"] as Map<String, Any?>) } else { IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false)) },
)

/**
 * Writes all eight properties under the keys the map constructor reads; the three colours are
 * serialized without config, while the nested objects receive it.
 */
fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
    return buildJsonObject {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("title", title.toJson(config))
        put("info", info.toJson(config))
        put("updateButton", updateButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        put("clearTextButton", clearTextButton.toJson(config))
    }
}

    /**
     * Encodes the object built by toJson as compact JSON text with the default Json settings.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(toJson(config))
    }

    
    
    companion object {
        /**
         * Parses the text into a JSON object, turns it into a map with fromJsonObject, and builds
         * through the map constructor; text whose top level is not a JSON object throws.
         */
        fun fromJson(jsonString: String): ManualCountEditDialog {
            return ManualCountEditDialog(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Returns a new instance with every default on each call, so callers never share one
         * mutable object.
         */
        fun default() = ManualCountEditDialog()
    }
        
}

/*
 * Holds the settings for one barcode use case as mutable fields that start at their defaults. An
 * instance is built directly, from a loosely typed map, or through default(), and toJson turns it
 * back into JSON. The map constructor first runs the primary constructor, so every default is in
 * place, then overwrites only the keys present. Nested styles are parsed by their own map
 * constructors and written by their own toJson, so the map and the JSON use the same key names,
 * with "_type" added on output.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.BadgeStyle
import io.gallero.sdk.compose.multiplatform.common.ButtonConfiguration
import io.gallero.sdk.compose.multiplatform.common.ForegroundStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.PolygonStyle
import io.gallero.sdk.compose.multiplatform.common.StyledText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The single-barcode scanning use case: the first barcode found ends the scan, optionally after a confirmation
 * sheet. Fields, defaults and keys of the kmp module's twin, over this package's styles; missing map keys take
 * the defaults.
 */
data class SingleScanningMode(
    var confirmationSheetEnabled: Boolean = false,
    var barcodeImageVisible: Boolean = true,
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var barcodeTitle: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var barcodeSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?sheetSubmitButton",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?singleModeConfirmationCancelButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
    ),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
        loadingMessage = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
    ),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        automaticSelectionEnabled = false,
        counterBadge = BadgeStyle(
            visible = true,
            background = BackgroundStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#000000FF", false), 0.0),
            foregroundColor = GalleroColor("?sbColorOnSurface", false)
        ),
        barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
        polygon = ArOverlayPolygonConfiguration(
            visible = true,
            deselected = PolygonStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurface", false), 3.0, 5.0),
            selected = PolygonStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPositive", false), 3.0, 5.0)
        ),
    ),
) : BarcodeUseCase() {
    // Subtype tag inherited from BarcodeUseCase; toJson writes the same literal under "_type", so
    // changing one without the other makes the two disagree.
    override val _type: String = "SingleScanningMode"

    // Casts to Map<String, Any?> are unchecked because of generic erasure: only the Map type is
    // verified at runtime, and the key and value types are not.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this() {
        // containsKey is tested rather than null, so a key that is present must hold a non-null
        // value of the expected type, or the cast throws. Example: a map holding only
        // barcodeImageVisible = false changes that field and leaves the other ten at their
        // defaults.
        if (source.containsKey("confirmationSheetEnabled")) confirmationSheetEnabled = source["confirmationSheetEnabled"] as Boolean
        if (source.containsKey("barcodeImageVisible")) barcodeImageVisible = source["barcodeImageVisible"] as Boolean
        // A color arrives as a bare string and is wrapped with false as the second argument, the
        // same form the defaults use.
        if (source.containsKey("sheetColor")) sheetColor = GalleroColor(source["sheetColor"] as String, false)
        if (source.containsKey("dividerColor")) dividerColor = GalleroColor(source["dividerColor"] as String, false)
        if (source.containsKey("modalOverlayColor")) modalOverlayColor = GalleroColor(source["modalOverlayColor"] as String, false)
        // The nested map replaces the whole default object. Fields that the nested map omits
        // therefore do not keep this class's defaults, such as the "BARCODE_TITLE" text, but get
        // whatever the nested constructor supplies.
        if (source.containsKey("barcodeTitle")) barcodeTitle = StyledText(source["barcodeTitle"] as Map<String, Any?>)
        if (source.containsKey("barcodeSubtitle")) barcodeSubtitle = StyledText(source["barcodeSubtitle"] as Map<String, Any?>)
        if (source.containsKey("submitButton")) submitButton = ButtonConfiguration(source["submitButton"] as Map<String, Any?>)
        if (source.containsKey("cancelButton")) cancelButton = ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
        if (source.containsKey("barcodeInfoMapping")) barcodeInfoMapping = BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>)
        if (source.containsKey("arOverlay")) arOverlay = ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>)
    }

    // Every field is written, including those still at their defaults, in the same key order the
    // map constructor reads them.
    override fun toJson(): JsonObject = buildJsonObject {
        put("_type", "SingleScanningMode")
        put("confirmationSheetEnabled", confirmationSheetEnabled)
        put("barcodeImageVisible", barcodeImageVisible)
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("barcodeTitle", barcodeTitle.toJson())
        put("barcodeSubtitle", barcodeSubtitle.toJson())
        put("submitButton", submitButton.toJson())
        put("cancelButton", cancelButton.toJson())
        put("barcodeInfoMapping", barcodeInfoMapping.toJson())
        put("arOverlay", arOverlay.toJson())
    }

    companion object {
        /**
         * A new instance is built on each call, so mutating the var fields of one result never
         * changes later defaults.
         */
        fun default(): SingleScanningMode = SingleScanningMode()
    }
}

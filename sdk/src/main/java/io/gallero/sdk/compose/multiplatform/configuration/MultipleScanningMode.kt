/*
 * Holds one mutable set of scanning-screen settings and moves them to and from JSON. The settings
 * are a repeat delay, a scanning mode, and nested sheet, sheet content, count dialog, info-mapping
 * and arOverlay groups. An instance is built either directly, with each nested group falling back
 * to a written-out default, or from a JsonObject. In the JsonObject case, the object is turned
 * into a map and read key by key, and each absent key falls back to the same default. toJson
 * writes every property back under the keys the map constructor reads, plus a "_type" entry. Each
 * nested group is built and serialized by its own type, so this class only routes keys and
 * supplies defaults.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.BadgeStyle
import io.gallero.sdk.compose.multiplatform.common.BadgedButton
import io.gallero.sdk.compose.multiplatform.common.ButtonConfiguration
import io.gallero.sdk.compose.multiplatform.common.ForegroundStyle
import io.gallero.sdk.compose.multiplatform.common.IconStyle
import io.gallero.sdk.compose.multiplatform.common.PolygonStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Every property is a var with a default, so callers may pass any subset by name and change fields
 * after construction. Default expressions are evaluated anew on each call, so two default-built
 * instances never share nested objects, while the generated copy() is shallow and does share them.
 * In sheetContent, the two unnamed StyledText arguments after clearAllButton bind by position to
 * the eighth and ninth parameters of SheetContent. Reordering that constructor's parameters would
 * therefore rebind them with no name to catch it. Colors are GalleroColor values built from string
 * literals with a false flag, passed through unchanged here.
 */
public data class MultipleScanningMode(
    public var countingRepeatDelay: Int = 1000,
    public var mode: MultipleBarcodesScanningMode = MultipleBarcodesScanningMode.COUNTING,
    public var sheet: Sheet = Sheet(
        SheetMode.COLLAPSED_SHEET,
        CollapsedVisibleHeight.SMALL,
        listButton = BadgedButton(
            badgeBackgroundColor = GalleroColor("?sbColorSurface", false),
            badgeForegroundColor = GalleroColor("?sbColorPrimary", false),
            visible = true,
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    public var sheetContent: SheetContent = SheetContent(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        manualCountChangeEnabled = true,
        manualCountOutlineColor = GalleroColor("?sbColorOutline", false),
        manualCountChangeColor = GalleroColor("?sbColorPrimary", false),
        title = StyledText(
            text = "?multipleModeSheetTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        clearAllButton = ButtonConfiguration(
            true,
            text = "?sheetClearAllButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                1.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false,
            ),
        ),
        StyledText(
            true,
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false),
            false,
        ),
        StyledText(
            true,
            text = "BARCODE_SUBTITLE",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
            false,
        ),
        barcodeItemImageVisible = true,
        submitButton = ButtonConfiguration(
            true,
            text = "?sheetSubmitButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                1.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false,
            ),
        ),
        startScanningButton = ButtonConfiguration(
            true,
            text = "?sheetStartScanningButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                fillColor = GalleroColor("?sbColorPrimary", false),
                1.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false,
            ),
        ),
        placeholderTitle = StyledText(
            true,
            text = "?sheetPlaceholderTitle",
            color = GalleroColor("?sbColorOnSurface", false),
            false,
        ),
        placeholderSubtitle = StyledText(
            true,
            text = "?sheetPlaceholderSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
            false,
        ),
        placeholderIconBackground = GalleroColor("?sbColorOutline", false),
        placeholderIcon = IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        swipeToDelete = SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
    ),
    public var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        title = StyledText(
            text = "?manualCountEditDialogTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        info = StyledText(
            text = "?manualCountEditDialogInfo",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        updateButton = ButtonConfiguration(
            true,
            text = "?manualCountEditDialogUpdateButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                fillColor = GalleroColor("?sbColorPrimary", false),
                1.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false,
            ),
        ),
        cancelButton = ButtonConfiguration(
            true,
            text = "?manualCountEditDialogCancelButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                1.0,
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false,
            ),
        ),
        clearTextButton = IconStyle(
            visible = true,
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
    ),
    public var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        loadingMessage = StyledText(
            text = "?barcodeInfoMappingLoadingMessage",
            color = GalleroColor("?sbColorPrimary", false),
        ),
        errorState = BarcodeItemErrorState(
            title = StyledText(
                text = "?barcodeInfoMappingErrorStateTitle",
                color = GalleroColor("?sbColorOnSurface", false),
            ),
            subtitle = StyledText(
                text = "?barcodeInfoMappingErrorStateSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            ),
            retryButton = ButtonConfiguration(
                true,
                text = "?barcodeInfoMappingErrorStateRetryButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    1.0,
                ),
                foreground = ForegroundStyle(
                    true,
                    GalleroColor("?sbColorOnPrimary", false),
                    false,
                ),
            ),
            cancelButton = ButtonConfiguration(
                true,
                text = "?barcodeInfoMappingErrorStateCancelButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000", false),
                    fillColor = GalleroColor("#00000000", false),
                    1.0,
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorPrimary", false),
                    false,
                ),
            ),
        ),
    ),
    public var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        visible = false,
        counterBadge = BadgeStyle(
            visible = true,
            background = BackgroundStyle(
                strokeColor = GalleroColor("#FF000000", false),
                fillColor = GalleroColor("?sbColorPositive", false),
                0.0,
            ),
            foregroundColor = GalleroColor("?sbColorOnSurface", false),
        ),
        automaticSelectionEnabled = false,
        barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
        polygon = ArOverlayPolygonConfiguration(
            visible = true,
            deselected = PolygonStyle(
                strokeColor = GalleroColor("?sbColorSurface", false),
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 3.0,
                cornerRadius = 5.0,
            ),
            selected = PolygonStyle(
                strokeColor = GalleroColor("?sbColorPositive", false),
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 3.0,
                cornerRadius = 5.0,
            ),
        ),
        barcodeItemConfiguration = BarcodeItemConfiguration(
            imageVisible = true,
            titleSelected = StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false),
            ),
            subtitleSelected = StyledText(
                true,
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
                false,
            ),
            titleDeselected = StyledText(
                true,
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false),
                false,
            ),
            subtitleDeselected = StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            ),
            backgroundSelected = PolygonStyle(
                strokeColor = GalleroColor("?sbColorPositive", false),
                fillColor = GalleroColor("?sbColorPositive", false),
                strokeWidth = 1.0,
                cornerRadius = 5.0,
            ),
            backgroundDeselected = PolygonStyle(
                strokeColor = GalleroColor("?sbColorSurface", false),
                fillColor = GalleroColor("?sbColorSurface", false),
                strokeWidth = 1.0,
                cornerRadius = 5.0,
            )
        ),
    )
) : BarcodeUseCase() {

    // Declared in the class body rather than in the primary constructor, so the generated equals,
    // hashCode, toString and copy all ignore it. Its literal matches the "_type" string that
    // toJson writes separately, and nothing in this class compares the two. Keeping both literals
    // equal keeps the property and the JSON output in step.
    override val _type: String = "MultipleScanningMode"

    // Each property is read only when its key is present: presence, not value, picks the branch,
    // so a key mapped to null or to the wrong type reaches the cast and throws instead of falling
    // back. countingRepeatDelay accepts any Number and truncates through toInt, so 1500.9 becomes
    // 1500 and 1000L stays 1000. Nested values are cast to Map unchecked; generics are erased, so
    // key and value types are not verified at that cast. The fallbacks repeat the primary
    // constructor's defaults, and editing one copy alone makes a missing key decode differently
    // from a default-built object.
    internal constructor(source: Map<String, Any?>) : this(
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        mode = if (source.containsKey("mode")) MultipleBarcodesScanningMode.fromJson(source["mode"] as String) else MultipleBarcodesScanningMode.COUNTING,
        sheet = if (source.containsKey("sheet")) Sheet(source["sheet"] as Map<String, Any?>) else Sheet(
            SheetMode.COLLAPSED_SHEET,
            CollapsedVisibleHeight.SMALL,
            listButton = BadgedButton(
                badgeBackgroundColor = GalleroColor("?sbColorSurface", false),
                badgeForegroundColor = GalleroColor("?sbColorPrimary", false),
                visible = true,
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),

        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any?>) else SheetContent(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            manualCountChangeEnabled = true,
            manualCountOutlineColor = GalleroColor("?sbColorOutline", false),
            manualCountChangeColor = GalleroColor("?sbColorPrimary", false),
            title = StyledText(
                text = "?multipleModeSheetTitle",
                color = GalleroColor("?sbColorOnSurface", false),
            ),

            clearAllButton = ButtonConfiguration(
                true,
                text = "?sheetClearAllButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000", false),
                    fillColor = GalleroColor("#00000000", false),
                    1.0,
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnSurface", false),
                    false,
                ),
            ),
            StyledText(
                true,
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false),
                false,
            ),
            StyledText(
                true,
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
                false,
            ),
            barcodeItemImageVisible = true,
            submitButton = ButtonConfiguration(
                true,
                text = "?sheetSubmitButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000", false),
                    fillColor = GalleroColor("#00000000", false),
                    1.0,
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnSurface", false),
                    false,
                ),
            ),
            startScanningButton = ButtonConfiguration(
                true,
                text = "?sheetStartScanningButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    1.0,
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnPrimary", false),
                    false,
                ),
            ),
            placeholderTitle = StyledText(
                true,
                text = "?sheetPlaceholderTitle",
                color = GalleroColor("?sbColorOnSurface", false),
                false,
            ),
            placeholderSubtitle = StyledText(
                true,
                text = "?sheetPlaceholderSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
                false,
            ),
            placeholderIconBackground = GalleroColor("?sbColorOutline", false),
            placeholderIcon = IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            swipeToDelete = SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
        ),

        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>) else ManualCountEditDialog(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            title = StyledText(
                text = "?manualCountEditDialogTitle",
                color = GalleroColor("?sbColorOnSurface", false),
            ),
            info = StyledText(
                text = "?manualCountEditDialogInfo",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            ),
            updateButton = ButtonConfiguration(
                true,
                text = "?manualCountEditDialogUpdateButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    1.0,
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorOnPrimary", false),
                    false,
                ),
            ),
            cancelButton = ButtonConfiguration(
                true,
                text = "?manualCountEditDialogCancelButton",
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#00000000", false),
                    fillColor = GalleroColor("#00000000", false),
                    1.0,
                ),
                foreground = ForegroundStyle(
                    false,
                    GalleroColor("?sbColorPrimary", false),
                    false,
                ),
            ),
            clearTextButton = IconStyle(
                visible = true,
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            ),
        ),

        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>) else BarcodeInfoMapping(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            loadingMessage = StyledText(
                text = "?barcodeInfoMappingLoadingMessage",
                color = GalleroColor("?sbColorPrimary", false),
            ),
            errorState = BarcodeItemErrorState(
                title = StyledText(
                    text = "?barcodeInfoMappingErrorStateTitle",
                    color = GalleroColor("?sbColorOnSurface", false),
                ),
                subtitle = StyledText(
                    text = "?barcodeInfoMappingErrorStateSubtitle",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false),
                ),
                retryButton = ButtonConfiguration(
                    true,
                    text = "?barcodeInfoMappingErrorStateRetryButton",
                    background = BackgroundStyle(
                        strokeColor = GalleroColor("?sbColorPrimary", false),
                        fillColor = GalleroColor("?sbColorPrimary", false),
                        1.0,
                    ),
                    foreground = ForegroundStyle(
                        true,
                        GalleroColor("?sbColorOnPrimary", false),
                        false,
                    ),
                ),
                cancelButton = ButtonConfiguration(
                    true,
                    text = "?barcodeInfoMappingErrorStateCancelButton",
                    background = BackgroundStyle(
                        strokeColor = GalleroColor("#00000000", false),
                        fillColor = GalleroColor("#00000000", false),
                        1.0,
                    ),
                    foreground = ForegroundStyle(
                        false,
                        GalleroColor("?sbColorPrimary", false),
                        false,
                    ),
                ),
            ),
        ),

        arOverlay = if (source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayGeneralConfiguration(
            visible = false,
            counterBadge = BadgeStyle(
                visible = true,
                background = BackgroundStyle(
                    strokeColor = GalleroColor("#FF000000", false),
                    fillColor = GalleroColor("?sbColorPositive", false),
                    0.0,
                ),
                foregroundColor = GalleroColor("?sbColorOnSurface", false),
            ),
            automaticSelectionEnabled = false,
            barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
            polygon = ArOverlayPolygonConfiguration(
                visible = true,
                deselected = PolygonStyle(
                    strokeColor = GalleroColor("?sbColorSurface", false),
                    fillColor = GalleroColor("#00000000", false),
                    strokeWidth = 3.0,
                    cornerRadius = 5.0,
                ),
                selected = PolygonStyle(
                    strokeColor = GalleroColor("?sbColorPositive", false),
                    fillColor = GalleroColor("#00000000", false),
                    strokeWidth = 3.0,
                    cornerRadius = 5.0,
                ),
            ),
            barcodeItemConfiguration = BarcodeItemConfiguration(
                imageVisible = true,
                titleSelected = StyledText(
                    text = "BARCODE_TITLE",
                    color = GalleroColor("?sbColorOnSurface", false),
                ),
                subtitleSelected = StyledText(
                    true,
                    text = "BARCODE_SUBTITLE",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false),
                    false,
                ),
                titleDeselected = StyledText(
                    true,
                    text = "BARCODE_TITLE",
                    color = GalleroColor("?sbColorOnSurface", false),
                    false,
                ),
                subtitleDeselected = StyledText(
                    text = "BARCODE_SUBTITLE",
                    color = GalleroColor("?sbColorOnSurfaceVariant", false),
                ),
                backgroundSelected = PolygonStyle(
                    strokeColor = GalleroColor("?sbColorPositive", false),
                    fillColor = GalleroColor("?sbColorPositive", false),
                    strokeWidth = 1.0,
                    cornerRadius = 5.0,
                ),
                backgroundDeselected = PolygonStyle(
                    strokeColor = GalleroColor("?sbColorSurface", false),
                    fillColor = GalleroColor("?sbColorSurface", false),
                    strokeWidth = 1.0,
                    cornerRadius = 5.0,
                )
            ),
        )
    )

    // Public entry point for JSON input: converts the object with toMap and hands the result to
    // the internal map constructor, so that constructor's key-presence and fallback rules apply
    // unchanged. Keys it does not look up, "_type" among them, are ignored, and an empty
    // JsonObject yields an instance with every default.
    constructor(json: JsonObject) : this(json.toMap())

    // Builds a new JsonObject on each call from the current var values, so later mutations appear
    // in the next call's output and never in results already returned. All eight entries are
    // written every time, defaults included; nothing is left out when a value equals its default.
    // The key names must stay identical to the ones the map constructor looks up, or a written
    // value would be skipped on reading and replaced by the default.
    override fun toJson(): JsonObject = buildJsonObject {
        // Written from a string literal rather than from the _type property, so changing only the
        // property would not change the output; the map constructor skips this key when reading.
        put("_type", "MultipleScanningMode")
        // The Int goes in as a JSON number; with the default the entry is "countingRepeatDelay":
        // 1000, and the map constructor expects a Number under this key and applies toInt.
        put("countingRepeatDelay", countingRepeatDelay)
        // mode is serialized by its own toJson; the map constructor reads this key as a String and
        // passes it to MultipleBarcodesScanningMode.fromJson, so the written form must be one
        // fromJson accepts.
        put("mode", mode.toJson())
        // From here on each nested group writes itself through its own toJson; on reading, the map
        // constructor casts each of these values to a Map and passes it to the matching type's map
        // constructor.
        put("sheet", sheet.toJson())
        // The value holds whatever SheetContent.toJson produces for the list texts, buttons,
        // placeholder and swipe settings; this class adds no fields of its own to it.
        put("sheetContent", sheetContent.toJson())
        // Written under the same key the map constructor checks with containsKey; renaming the key
        // here alone would make reading fall back to the default dialog without any error.
        put("manualCountEditDialog", manualCountEditDialog.toJson())
        // Same pairing as the entries above: BarcodeInfoMapping.toJson produces the value, and
        // BarcodeInfoMapping's map constructor consumes it on the way back, with the built-in
        // default used when the key is absent.
        put("barcodeInfoMapping", barcodeInfoMapping.toJson())
        // The default arOverlay has visible set to false but still carries badge, polygon and item
        // styles; the whole object is passed through, so what reaches the output depends only on
        // ArOverlayGeneralConfiguration.toJson.
        put("arOverlay", arOverlay.toJson())
    }

    // Internal, so the factory below is reachable only inside this module; the companion holds no
    // state of its own.
    internal companion object {
        /**
         * Returns MultipleScanningMode() with no arguments, so every field takes the primary
         * constructor's default: countingRepeatDelay 1000, mode COUNTING, and an arOverlay with
         * visible false alongside the other nested defaults.
         */
        fun default(): MultipleScanningMode {
            // Each call constructs a new object and evaluates all default expressions again, so
            // callers may change the result's var fields or reassign its nested groups without
            // touching any other instance obtained from here.
            return MultipleScanningMode()
        }
    }
}

/*
 * Holds the configuration for a find-and-pick barcode scanning use case: three per-state colours,
 * a partial-scan flag, the expected barcodes, a counting delay, and nested styling for the sheet,
 * its content, the manual count edit dialog, arOverlay and two alert dialogs. An instance comes
 * from the primary constructor with built-in defaults, from a string-keyed map, or from a
 * JsonObject that is first turned into such a map. toJson writes every constructor property back
 * under the same key names, plus a "_type" tag. The defaults appear twice, once as parameter
 * defaults and once as the map constructor's fallbacks, so both copies must be edited together for
 * a map with missing keys to match default().
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.BadgeStyle
import io.gallero.sdk.compose.multiplatform.common.BadgedButton
import io.gallero.sdk.compose.multiplatform.common.ButtonConfiguration
import io.gallero.sdk.compose.multiplatform.common.ForegroundStyle
import io.gallero.sdk.compose.multiplatform.common.IconStyle
import io.gallero.sdk.compose.multiplatform.common.PolygonStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroAlertDialog
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Every property is a var with a default, so callers can start from the defaults and set only what
 * they change. As a data class, equals, hashCode, toString and copy cover exactly these fourteen
 * constructor properties. copy is shallow: a copy shares its barcode list, sheet, sheet content,
 * dialogs and overlay objects with the original. Default expressions are evaluated anew on each
 * construction, so two instances built from defaults do not share nested objects.
 */
public data class FindAndPickScanningMode(
    var scanningCompletedColor: GalleroColor = GalleroColor("?sbColorPositive", false),
    var scanningPartiallyColor: GalleroColor = GalleroColor("?sbColorWarning", false),
    var scanningNotScannedColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var allowPartialScan: Boolean = false,
    var expectedBarcodes: List<ExpectedBarcode> = emptyList(),
    var countingRepeatDelay: Int = 1000,
    var sheet: Sheet = Sheet(
        mode = SheetMode.COLLAPSED_SHEET,
        collapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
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
    var sheetContent: SheetContent = SheetContent(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        manualCountChangeEnabled = true,
        manualCountOutlineColor = GalleroColor("?sbColorOutline", false),
        manualCountChangeColor = GalleroColor("?sbColorPrimary", false),
        title = StyledText(true, "?findAndPickSheetTitle", GalleroColor("?sbColorOnSurface", false), false),
        clearAllButton = ButtonConfiguration(
            visible = true,
            text = "?sheetResetButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        barcodeItemTitle = StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        barcodeItemSubtitle = StyledText(
            text = "?findAndPickSheetBarcodeItemSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        barcodeItemImageVisible = true,
        submitButton = ButtonConfiguration(
            visible = true,
            text = "?sheetSubmitButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        startScanningButton = ButtonConfiguration(
            visible = true,
            text = "?sheetStartScanningButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        placeholderTitle = StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)),
        placeholderSubtitle = StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        placeholderIconBackground = GalleroColor("?sbColorOutline", false),
        placeholderIcon = IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        swipeToDelete = SwipeToDelete(false, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
    ),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        title = StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
        info = StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        updateButton = ButtonConfiguration(
            visible = true,
            text = "?manualCountEditDialogUpdateButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            visible = true,
            text = "?manualCountEditDialogCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        clearTextButton = IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
    ),
    var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
        visible = true,
        automaticSelectionEnabled = true,
        polygon = FindAndPickArOverlayPolygonConfiguration(
            partiallyScanned = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
            rejected = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
            completed = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
        ),
        badge = FindAndPickBadgeConfiguration(
            partiallyScanned = BadgeStyle(
                visible = true,
                background = BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorWarning", false), 0.0),
                foregroundColor = GalleroColor("?sbColorOnSurface", false)
            ),
            rejected = BadgeStyle(
                visible = true,
                background = BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorSurface", false), 0.0),
                foregroundColor = GalleroColor("?sbColorOnSurface", false)
            ),
            completed = BadgeStyle(
                visible = true,
                background = BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0),
                foregroundColor = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),
    var partialScannedAlertDialogEnabled: Boolean = true,
    var partialScannedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?findAndPickPartialAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?findAndPickPartialAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        sheetColor = GalleroColor("?sbColorSurface", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        okButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickPartialAlertSubmitButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickPartialAlertCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    ),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?findAndPickCompleteAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?findAndPickCompleteAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        sheetColor = GalleroColor("?sbColorSurface", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        okButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickCompleteAlertSubmitButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        cancelButton = ButtonConfiguration(
            visible = true,
            text = "?findAndPickCompleteAlertCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        )
    )
) : BarcodeUseCase() {
    // Declared in the body rather than in the constructor, so it takes no part in equals,
    // hashCode, toString or copy, and it is the same for every instance. The map constructor never
    // reads a "_type" key, so a mismatched tag in incoming data is silently ignored rather than
    // rejected.
    override val _type: String = "FindAndPickScanningMode"

    // Delegates to the map constructor after toMap(), so missing keys, casts and failures all
    // follow that constructor's rules. No separate validation happens here, and the "_type" entry
    // in the object is not checked.
    public constructor(json: JsonObject) : this(json.toMap())

    // Each key is tested with containsKey. An absent key gives the default, but a present key is
    // cast with no null or type check, so a null or wrongly typed value throws instead of falling
    // back. For example, mapOf("allowPartialScan" to true) gives true, an empty map gives false,
    // and mapOf("allowPartialScan" to "true") throws ClassCastException. Nested objects are built
    // by their own map constructors and need a Map value. Every expectedBarcodes element must be a
    // Map. countingRepeatDelay accepts any Number, so 1500.9 is truncated to 1500.
    public constructor(source: Map<String, *>) : this(
        scanningCompletedColor = if (source.containsKey("scanningCompletedColor")) GalleroColor(source["scanningCompletedColor"] as String, false) else GalleroColor("?sbColorPositive", false),
        scanningPartiallyColor = if (source.containsKey("scanningPartiallyColor")) GalleroColor(source["scanningPartiallyColor"] as String, false) else GalleroColor("?sbColorWarning", false),
        scanningNotScannedColor = if (source.containsKey("scanningNotScannedColor")) GalleroColor(source["scanningNotScannedColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        allowPartialScan = if (source.containsKey("allowPartialScan")) source["allowPartialScan"] as Boolean else false,
        expectedBarcodes = if (source.containsKey("expectedBarcodes")) (source["expectedBarcodes"] as List<*>).map { ExpectedBarcode(it as Map<String, *>) }.toList() else emptyList(),
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        sheet = if (source.containsKey("sheet")) Sheet(source["sheet"] as Map<String, *>) else Sheet(SheetMode.COLLAPSED_SHEET, CollapsedVisibleHeight.SMALL, BadgedButton(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorPrimary", false), true, GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false), GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false))),
        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, *>) else SheetContent(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            manualCountChangeEnabled = true,
            manualCountOutlineColor = GalleroColor("?sbColorOutline", false),
            manualCountChangeColor = GalleroColor("?sbColorPrimary", false),
            title = StyledText(true, "?findAndPickSheetTitle", GalleroColor("?sbColorOnSurface", false), false),
            clearAllButton = ButtonConfiguration(
                visible = true,
                text = "?sheetResetButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            barcodeItemTitle = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
            barcodeItemSubtitle = StyledText(text = "?findAndPickSheetBarcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            barcodeItemImageVisible = true,
            submitButton = ButtonConfiguration(
                visible = true,
                text = "?sheetSubmitButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            startScanningButton = ButtonConfiguration(
                visible = true,
                text = "?sheetStartScanningButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            placeholderTitle = StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)),
            placeholderSubtitle = StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            placeholderIconBackground = GalleroColor("?sbColorOutline", false),
            placeholderIcon = IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            swipeToDelete = SwipeToDelete(false, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
        ),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, *>) else ManualCountEditDialog(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            title = StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
            info = StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            updateButton = ButtonConfiguration(
                visible = true,
                text = "?manualCountEditDialogUpdateButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                visible = true,
                text = "?manualCountEditDialogCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            ),
            clearTextButton = IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
        ),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayFindAndPickConfiguration(source["arOverlay"] as Map<String, *>) else ArOverlayFindAndPickConfiguration(
            visible = true,
            automaticSelectionEnabled = true,
            polygon = FindAndPickArOverlayPolygonConfiguration(
                partiallyScanned = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
                rejected = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
                completed = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
            ),
            badge = FindAndPickBadgeConfiguration(
                partiallyScanned = BadgeStyle(
                    visible = true,
                    background = BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorWarning", false), 0.0),
                    foregroundColor = GalleroColor("?sbColorOnSurface", false)
                ),
                rejected = BadgeStyle(
                    visible = true,
                    background = BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorSurface", false), 0.0),
                    foregroundColor = GalleroColor("?sbColorOnSurface", false)
                ),
                completed = BadgeStyle(
                    visible = true,
                    background = BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0),
                    foregroundColor = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        partialScannedAlertDialogEnabled = if (source.containsKey("partialScannedAlertDialogEnabled")) source["partialScannedAlertDialogEnabled"] as Boolean else true,
        partialScannedAlertDialog = if (source.containsKey("partialScannedAlertDialog")) GalleroAlertDialog(source["partialScannedAlertDialog"] as Map<String, *>) else GalleroAlertDialog(
            title = StyledText(text = "?findAndPickPartialAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
            subtitle = StyledText(text = "?findAndPickPartialAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            sheetColor = GalleroColor("?sbColorSurface", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            okButton = ButtonConfiguration(
                visible = true,
                text = "?findAndPickPartialAlertSubmitButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                visible = true,
                text = "?findAndPickPartialAlertCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        ),
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) source["confirmationAlertDialogEnabled"] as Boolean else false,
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, *>) else GalleroAlertDialog(
            title = StyledText(text = "?findAndPickCompleteAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
            subtitle = StyledText(text = "?findAndPickCompleteAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            sheetColor = GalleroColor("?sbColorSurface", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            okButton = ButtonConfiguration(
                visible = true,
                text = "?findAndPickCompleteAlertSubmitButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            cancelButton = ButtonConfiguration(
                visible = true,
                text = "?findAndPickCompleteAlertCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        )
    )

    // Builds the object key by key with the kotlinx.serialization builder. Every constructor
    // property is written, including false flags and an empty barcode list, so a reader never has
    // to rely on its own defaults. Nested values are serialised by their own toJson, so their
    // shape is decided by those types. Passing the result back into the JsonObject constructor
    // restores the values only as far as each nested toJson produces what the matching map
    // constructor accepts.
    public override fun toJson(): JsonObject = buildJsonObject {
        // This literal duplicates the _type property, so renaming one without the other makes the
        // written tag disagree with the property.
        put("_type", "FindAndPickScanningMode")
        // Colours are written through their own toJson, not as the raw string the map constructor
        // reads. A round trip therefore depends on GalleroColor's toJson form being a value that
        // casts to String.
        put("scanningCompletedColor", scanningCompletedColor.toJson())
        put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        // The three state colours are written independently. On reading, each has its own
        // fallback, so input lacking one of these keys gets that colour's default while the other
        // two keep their given values.
        put("scanningNotScannedColor", scanningNotScannedColor.toJson())
        // Written as a JSON boolean. The map constructor casts this key with as Boolean, so a
        // value that arrives there as a string rather than a Boolean throws.
        put("allowPartialScan", allowPartialScan)
        // putJsonArray always emits the key, so an empty list becomes [] rather than being left
        // out. Reading [] back gives an empty list, the same result as a missing key.
        putJsonArray("expectedBarcodes") {
            // Elements are added in list order through each ExpectedBarcode's own toJson. The map
            // constructor maps them back in the same order, so list position survives a round
            // trip, and duplicate entries are kept rather than merged.
            expectedBarcodes.forEach { add(it.toJson()) }
        }
        // Written as a JSON integer. The reader goes through Number.toInt, so a decoded Long or
        // Double such as 1000L or 1000.0 still becomes 1000. A Long beyond the Int range wraps,
        // for example 2147483648L becomes -2147483648.
        put("countingRepeatDelay", countingRepeatDelay)
        // The reader casts this value to a Map before handing it to Sheet's map constructor, so
        // Sheet's serialised form has to decode into an object, not a primitive.
        put("sheet", sheet.toJson())
        // Written in full even when it equals the default. On reading, a missing key rebuilds the
        // whole default SheetContent, not a partial merge with supplied fields.
        put("sheetContent", sheetContent.toJson())
        // As with sheetContent, a present key replaces the entire default dialog, so any field the
        // nested map lacks falls back to ManualCountEditDialog's own rules, not to the values
        // shown in this class.
        put("manualCountEditDialog", manualCountEditDialog.toJson())
        // Carries visibility, automatic selection, and the per-state polygon and badge styles.
        // These are read back only through ArOverlayFindAndPickConfiguration's map constructor.
        put("arOverlay", arOverlay.toJson())
        // The flag and its dialog are separate keys. The dialog is written even when the flag is
        // false, so a customised dialog survives a round trip while switched off.
        put("partialScannedAlertDialogEnabled", partialScannedAlertDialogEnabled)
        // Its fallback on reading is true, unlike the confirmation flag below. Dropping the key
        // from input therefore enables this dialog.
        put("partialScannedAlertDialog", partialScannedAlertDialog.toJson())
        // Defaults to false both as a parameter default and as the map constructor's fallback, so
        // input without this key leaves the confirmation dialog disabled.
        put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled)
        // Written last; key order in the output follows the put calls, but the map constructor
        // looks keys up by name, so the order does not matter when reading.
        put("confirmationAlertDialog", confirmationAlertDialog.toJson())
    }

    // Only a factory lives here. There is no shared cached instance.
    public companion object {
        /**
         * Returns a new instance on every call, with all fourteen constructor defaults. Because
         * every property is a var, handing out fresh objects keeps one caller's edits from
         * reaching another caller.
         */
        public fun `default`(): FindAndPickScanningMode = FindAndPickScanningMode()
    }
}

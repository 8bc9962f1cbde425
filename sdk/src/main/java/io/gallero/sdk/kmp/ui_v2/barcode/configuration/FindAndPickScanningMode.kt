/*
 * Holds the settings for the find-and-pick barcode use case in one mutable data class and moves
 * them to and from JSON. Values enter either through the primary constructor, whose defaults form
 * the stock setup, or through the map constructor, which reads each key it finds and rebuilds the
 * same defaults for keys it lacks. toJson writes every field under its constructor name plus a
 * fixed _type tag, and toJsonString renders that object as text. fromJson parses text and hands it
 * to the map constructor, which reads the same key names toJson writes. Nested parts serialize
 * themselves with the ToJsonConfiguration passed in.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgedButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

// ============================================
// FindAndPickScanningMode
// Find and pick use case
// ============================================

data class FindAndPickScanningMode(

    /**
     * The color of the barcode recognition overlay when the submitted quantity equals the expected one.
     */

    public var scanningCompletedColor: io.gallero.sdk.kmp.ui_v2.common.GalleroColor = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPositive", false),

    /**
     * The color of the barcode recognition overlay when the scanned quantity is less than the expected one.
     */

    public var scanningPartiallyColor: io.gallero.sdk.kmp.ui_v2.common.GalleroColor = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorWarning", false),

    /**
     * The color of the barcode recognition overlay when the barcode hasn't been scanned yet.
     */

    public var scanningNotScannedColor: io.gallero.sdk.kmp.ui_v2.common.GalleroColor = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOutline", false),

    /**
     * Defines whether the user is allowed to save partial results or if all barcodes have to fully match their expected.
     */

    public var allowPartialScan: Boolean = false,

    /**
     * List of expected barcode items to scan.
     */

    public var expectedBarcodes: List<ExpectedBarcode> = emptyList(),

    /**
     * Delay between repeated scans of the same barcode in milliseconds.
     */

    public var countingRepeatDelay: Int = 1000,

    /**
     * Configuration of the bottom sheet
     */

    public var sheet: io.gallero.sdk.kmp.ui_v2.barcode.configuration.Sheet = io.gallero.sdk.kmp.ui_v2.barcode.configuration.Sheet(SheetMode.COLLAPSED_SHEET, CollapsedVisibleHeight.SMALL, io.gallero.sdk.kmp.ui_v2.common.configuration.BadgedButton(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurface", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), true, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurfaceHigh", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnPrimary", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurfaceHigh", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnPrimary", false))),

    /**
     * Configuration of the bottom sheet content
     */

    public var sheetContent: io.gallero.sdk.kmp.ui_v2.barcode.configuration.SheetContent = io.gallero.sdk.kmp.ui_v2.barcode.configuration.SheetContent(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurface", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOutline", false), true, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOutline", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(true, "?findAndPickSheetTitle", io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false), false), io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?sheetResetButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false), false)), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "BARCODE_TITLE", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?findAndPickSheetBarcodeItemSubtitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurfaceVariant", false)), true, io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?sheetSubmitButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false), false)), io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?sheetStartScanningButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnPrimary", false), false)), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?sheetPlaceholderTitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?sheetPlaceholderSubtitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurfaceVariant", false)), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOutline", false), io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle(true, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.barcode.configuration.SwipeToDelete(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorNegative", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnPrimary", false))),

    /**
     * Configuration of manual count edit dialog
     */

    public var manualCountEditDialog: io.gallero.sdk.kmp.ui_v2.barcode.configuration.ManualCountEditDialog = io.gallero.sdk.kmp.ui_v2.barcode.configuration.ManualCountEditDialog(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurface", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOutline", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorModalOverlay", false), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?manualCountEditDialogTitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?manualCountEditDialogInfo", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurfaceVariant", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?manualCountEditDialogUpdateButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnPrimary", false), false)), io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?manualCountEditDialogCancelButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), false)), io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle(true, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurfaceVariant", false))),

    /**
     * Configuration of the AR-Overlay
     */

    public var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(true, true, io.gallero.sdk.kmp.ui_v2.barcode.configuration.FindAndPickArOverlayPolygonConfiguration(partiallyScanned = io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorWarning", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 3.0, 5.0), rejected = io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurface", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 3.0, 5.0), completed = io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPositive", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 3.0, 5.0)), io.gallero.sdk.kmp.ui_v2.barcode.configuration.FindAndPickBadgeConfiguration(io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle(true, io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#000000FF", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorWarning", false), 0.0), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle(true, io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#000000FF", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurface", false), 0.0), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle(true, io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#000000FF", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPositive", false), 0.0), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)))),

    /**
     * Whether the confirmation alert dialog for partial scan results is enabled.
     */

    public var partialScannedAlertDialogEnabled: Boolean = true,

    /**
     * Confirmation alert dialog configuration for partial scan results.
     */

    public var partialScannedAlertDialog: io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog = io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog(io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?findAndPickPartialAlertTitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?findAndPickPartialAlertSubtitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurfaceVariant", false)), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurface", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorModalOverlay", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOutline", false), io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?findAndPickPartialAlertSubmitButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(true, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnPrimary", false), false)), cancelButton = io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?findAndPickPartialAlertCancelButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), false))),

    /**
     * Whether the confirmation alert dialog for complete scan results is enabled.
     */

    public var confirmationAlertDialogEnabled: Boolean = false,

    /**
     * Confirmation alert dialog configuration for complete scan results.
     */

    public var confirmationAlertDialog: io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog = io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog(io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?findAndPickCompleteAlertTitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurface", false)), io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText(text = "?findAndPickCompleteAlertSubtitle", color = io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnSurfaceVariant", false)), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorSurface", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorModalOverlay", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOutline", false), io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?findAndPickCompleteAlertSubmitButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(true, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorOnPrimary", false), false)), cancelButton = io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration(true, "?findAndPickCompleteAlertCancelButton", background = io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle(io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), io.gallero.sdk.kmp.ui_v2.common.GalleroColor("#00000000", false), 1.0), foreground = io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle(false, io.gallero.sdk.kmp.ui_v2.common.GalleroColor("?sbColorPrimary", false), false))),
) : BarcodeUseCase() {

    // _type is declared in the class body rather than in the primary constructor, so the
    // data-class equals, hashCode, toString, copy and componentN functions ignore it, and two
    // instances compare only by their fourteen constructor fields. toJson writes its own literal
    // instead of reading this field, so the two texts have to be changed together to stay equal.
    override val _type: String = "FindAndPickScanningMode"

    // Builds the configuration from a map; missing keys fall back to the defaults.
    constructor(source: Map<String, Any?>) : this(
        scanningCompletedColor = if (source.containsKey("scanningCompletedColor")) GalleroColor(source["scanningCompletedColor"] as String, false) else GalleroColor("?sbColorPositive", false),
        scanningPartiallyColor = if (source.containsKey("scanningPartiallyColor")) GalleroColor(source["scanningPartiallyColor"] as String, false) else GalleroColor("?sbColorWarning", false),
        scanningNotScannedColor = if (source.containsKey("scanningNotScannedColor")) GalleroColor(source["scanningNotScannedColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        allowPartialScan = if (source.containsKey("allowPartialScan")) source["allowPartialScan"] as Boolean else false,
        expectedBarcodes = if (source.containsKey("expectedBarcodes")) (source["expectedBarcodes"] as List<Any?>).map { ExpectedBarcode(it as Map<String, Any?>) }.toList() else emptyList(),
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        sheet = if (source.containsKey("sheet")) Sheet(source["sheet"] as Map<String, Any?>) else Sheet(SheetMode.COLLAPSED_SHEET, CollapsedVisibleHeight.SMALL, BadgedButton(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorPrimary", false), true, GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false), GalleroColor("?sbColorSurfaceHigh", false), GalleroColor("?sbColorOnPrimary", false))),
        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any?>) else SheetContent(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorOutline", false), true, GalleroColor("?sbColorOutline", false), GalleroColor("?sbColorPrimary", false), StyledText(true, "?findAndPickSheetTitle", GalleroColor("?sbColorOnSurface", false), false), ButtonConfiguration(true, "?sheetResetButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)), StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)), StyledText(text = "?findAndPickSheetBarcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), true, ButtonConfiguration(true, "?sheetSubmitButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)), ButtonConfiguration(true, "?sheetStartScanningButton", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)), StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)), StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), GalleroColor("?sbColorOutline", false), IconStyle(true, GalleroColor("?sbColorOnSurface", false)), SwipeToDelete(false, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>) else ManualCountEditDialog(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorOutline", false), GalleroColor("?sbColorModalOverlay", false), StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)), StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)), ButtonConfiguration(true, "?manualCountEditDialogUpdateButton", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)), ButtonConfiguration(true, "?manualCountEditDialogCancelButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)), IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayFindAndPickConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayFindAndPickConfiguration(true, true, FindAndPickArOverlayPolygonConfiguration(partiallyScanned = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0), rejected = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0), completed = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)), FindAndPickBadgeConfiguration(BadgeStyle(true, BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorWarning", false), 0.0), GalleroColor("?sbColorOnSurface", false)), BadgeStyle(true, BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorSurface", false), 0.0), GalleroColor("?sbColorOnSurface", false)), BadgeStyle(true, BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0), GalleroColor("?sbColorOnSurface", false)))),
        partialScannedAlertDialogEnabled = if (source.containsKey("partialScannedAlertDialogEnabled")) source["partialScannedAlertDialogEnabled"] as Boolean else true,
        partialScannedAlertDialog = if (source.containsKey("partialScannedAlertDialog")) GalleroAlertDialog(source["partialScannedAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(StyledText(text = "?findAndPickPartialAlertTitle", color = GalleroColor("?sbColorOnSurface", false)), StyledText(text = "?findAndPickPartialAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorModalOverlay", false), GalleroColor("?sbColorOutline", false), ButtonConfiguration(true, "?findAndPickPartialAlertSubmitButton", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)), cancelButton = ButtonConfiguration(true, "?findAndPickPartialAlertCancelButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))),
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) source["confirmationAlertDialogEnabled"] as Boolean else false,
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(StyledText(text = "?findAndPickCompleteAlertTitle", color = GalleroColor("?sbColorOnSurface", false)), StyledText(text = "?findAndPickCompleteAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)), GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorModalOverlay", false), GalleroColor("?sbColorOutline", false), ButtonConfiguration(true, "?findAndPickCompleteAlertSubmitButton", background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0), foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)), cancelButton = ButtonConfiguration(true, "?findAndPickCompleteAlertCancelButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0), foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false))),
    )

    // Builds a JsonObject with the _type tag first and then one entry per constructor field, in
    // declaration order. Scalars are wrapped directly in JsonPrimitive, and nested configurations
    // serialize themselves. The config argument goes to the nested objects and the barcode items,
    // while the three overlay colors call toJson with no argument. Every field is written whatever
    // its value, so the output always carries all fifteen keys, even when they hold defaults.
    public override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        // The map constructor never reads _type back, so fromJson neither checks nor needs it, and
        // a document with a different or missing _type still builds an instance.
        put("_type", JsonPrimitive("FindAndPickScanningMode"))
        // The map constructor reads each of these colors back with `as String`, so
        // GalleroColor.toJson must produce a string primitive, or fromJson of this output throws.
        put("scanningCompletedColor", scanningCompletedColor.toJson())
        put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        // The three overlay colors are separate from the polygon styles in arOverlay even where
        // their defaults share a token. For example, completed uses ?sbColorPositive in both
        // places, so changing one leaves the other as it was.
        put("scanningNotScannedColor", scanningNotScannedColor.toJson())
        // The map constructor casts this key with `as Boolean`, so the map it receives needs a
        // real Boolean here. A string value such as "true" fails the cast and throws instead of
        // being converted.
        put("allowPartialScan", JsonPrimitive(allowPartialScan))
        // Each ExpectedBarcode is written in list order with the shared config. An empty list is
        // still written as an empty array rather than omitted. Nothing here filters duplicates, so
        // two equal items become two array entries. On read, the value is cast to a List and each
        // element to a map before ExpectedBarcode is built from it, so a non-object element throws
        // and aborts the whole construction.
        put("expectedBarcodes", buildJsonArray { expectedBarcodes.forEach { add(it.toJson(config)) } })
        // The value is written as an Int, but the map constructor accepts any Number and calls
        // toInt on it. A value of 1000L or 1000.0 therefore reads back as 1000, and a fractional
        // 1500.9 is truncated to 1500. Nothing here bounds the delay, so zero or negative values
        // pass through unchanged in both directions.
        put("countingRepeatDelay", JsonPrimitive(countingRepeatDelay))
        // Each nested part from here on is written by its own toJson with the same config. On
        // read, a present key is handed whole to that type's map constructor, and an absent key
        // builds the complete default object. This level never merges a supplied nested map with
        // the default, and any filling of missing nested keys is left to the nested type.
        put("sheet", sheet.toJson(config))
        put("sheetContent", sheetContent.toJson(config))
        put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        // The default overlay takes two leading true flags, one polygon style for each of the
        // partially scanned, rejected and completed states, and three badge styles. The partially
        // scanned and completed polygons use the same warning and positive tokens as
        // scanningPartiallyColor and scanningCompletedColor, but they are separate copies.
        put("arOverlay", arOverlay.toJson(config))
        // Each enabled flag and its dialog are written as separate keys. A dialog is still
        // serialized when its flag is false, so switching a dialog off keeps its settings in the
        // output. The defaults differ between the two: the partial-scan dialog is on and the
        // complete-scan dialog is off, in both the primary and the map constructor.
        put("partialScannedAlertDialogEnabled", JsonPrimitive(partialScannedAlertDialogEnabled))
        put("partialScannedAlertDialog", partialScannedAlertDialog.toJson(config))
        // This key is read back with `as Boolean`, and a missing key gives false. The test is
        // containsKey, not a null check, so a key that is present but holds null reaches the cast
        // and throws instead of falling back.
        put("confirmationAlertDialogEnabled", JsonPrimitive(confirmationAlertDialogEnabled))
        put("confirmationAlertDialog", confirmationAlertDialog.toJson(config))
    }

    // Renders toJson(config) with the library's default Json instance, so the text is compact
    // rather than pretty-printed. Keys keep the order toJson inserted them in, since
    // buildJsonObject preserves insertion order. Passing the result to fromJson goes back through
    // fromJsonObject and the map constructor.
    fun toJsonString(config: ToJsonConfiguration): String {
        // encodeToString with the JsonObject serializer writes the already built tree as it is. No
        // field is validated at this step, so whatever toJson produced is what the caller gets.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    // Both members of the companion create instances without the caller choosing a constructor:
    // one from JSON text, one from the stock defaults.
    companion object {
        /**
         * Parses the text into a JsonElement, requires an object through jsonObject, converts it
         * with fromJsonObject, and passes the result to the map constructor. Malformed text makes
         * parseToJsonElement throw, a root array or primitive makes jsonObject throw
         * IllegalArgumentException, and a key whose value has the wrong type throws from a cast in
         * the map constructor. Nothing is caught here, so callers receive those exceptions
         * directly. A key absent from the JSON takes its fallback value.
         */
        fun fromJson(jsonString: String): FindAndPickScanningMode {
            // The converted map is handed over without filtering. Keys the map constructor does
            // not name, including _type, are ignored. If the converted map holds null for a known
            // key, the containsKey test still succeeds, so the cast runs and throws rather than
            // using the default.
            return FindAndPickScanningMode(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Returns a fresh instance built from the primary-constructor defaults. Default
         * expressions are evaluated on each call, so two default() results hold separate nested
         * objects, and editing the public vars of one leaves the other unchanged. copy(), by
         * contrast, shares the nested objects with its source. The map constructor's fallbacks
         * repeat these defaults value for value, so a default changed in one constructor must also
         * be changed in the other, or an empty map will no longer build the same setup.
         */
        fun default() = FindAndPickScanningMode()
    }
}

/*
 * Holds the settings for a find-and-pick barcode scanning flow. These cover three status colors,
 * the expected barcodes, partial-scan and repeat-delay options, and styling for a sheet, a manual
 * count dialog, an AR overlay and two alert dialogs. An instance can come from the primary
 * constructor with its defaults, from a string-keyed map, or from a JSONObject that is first
 * turned into such a map. toJson writes every property back under the keys the map constructor
 * reads, and nested objects serialize themselves with the same config. clone builds a fresh
 * instance from per-field copies, and default() returns the all-defaults instance.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Immutable
@Parcelize
data class FindAndPickScanningMode(
    var scanningCompletedColor: GalleroColor = GalleroColor("?sbColorPositive", false),
    var scanningPartiallyColor: GalleroColor = GalleroColor("?sbColorWarning", false),
    var scanningNotScannedColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var allowPartialScan: Boolean = false,
    var expectedBarcodes: List<ExpectedBarcode> = emptyList(),
    var countingRepeatDelay: Int = 1000,
    var sheet: Sheet = Sheet(
        SheetMode.COLLAPSED_SHEET,
        CollapsedVisibleHeight.SMALL,
        BadgedButton(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorPrimary", false),
            true,
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
        ),
    ),
    var sheetContent: SheetContent = SheetContent(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        true,
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorPrimary", false),
        StyledText(true, "?findAndPickSheetTitle", GalleroColor("?sbColorOnSurface", false), false),
        ButtonConfiguration(
            true, "?sheetResetButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
        ),
        StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?findAndPickSheetBarcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        true,
        ButtonConfiguration(
            true, "?sheetSubmitButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
        ),
        ButtonConfiguration(
            true, "?sheetStartScanningButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
        ),
        StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        SwipeToDelete(false, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false)),
    ),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorModalOverlay", false),
        StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        ButtonConfiguration(
            true, "?manualCountEditDialogUpdateButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
        ),
        ButtonConfiguration(
            true, "?manualCountEditDialogCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
        ),
        IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false)),
    ),
    var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
        true,
        true,
        FindAndPickArOverlayPolygonConfiguration(
            partiallyScanned = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
            rejected = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
            completed = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0),
        ),
        FindAndPickBadgeConfiguration(
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorWarning", false), 0.0),
                GalleroColor("?sbColorOnSurface", false),
            ),
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorSurface", false), 0.0),
                GalleroColor("?sbColorOnSurface", false),
            ),
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0),
                GalleroColor("?sbColorOnSurface", false),
            ),
        ),
    ),
    var partialScannedAlertDialogEnabled: Boolean = true,
    var partialScannedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(text = "?findAndPickPartialAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?findAndPickPartialAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true, "?findAndPickPartialAlertSubmitButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
        ),
        cancelButton = ButtonConfiguration(
            true, "?findAndPickPartialAlertCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
        ),
    ),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        StyledText(text = "?findAndPickCompleteAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?findAndPickCompleteAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorModalOverlay", false),
        GalleroColor("?sbColorOutline", false),
        ButtonConfiguration(
            true, "?findAndPickCompleteAlertSubmitButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
        ),
        cancelButton = ButtonConfiguration(
            true, "?findAndPickCompleteAlertCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
        ),
    ),
) : BarcodeUseCase(), Parcelable {
    // Builds an instance from a string-keyed map, such as parsed JSON. Every property follows one
    // pattern: if its key is present, the value is cast and converted, and otherwise the default
    // from the primary constructor is rebuilt inline. The test is containsKey, not a null check,
    // so a key present with a null value still goes through the cast and throws instead of falling
    // back. The inline defaults repeat the primary constructor's, so a default changed in only one
    // place makes FindAndPickScanningMode() and FindAndPickScanningMode(emptyMap()) disagree.
    constructor(source: Map<String, Any?>) : this(
        scanningCompletedColor = if (source.containsKey("scanningCompletedColor")) {
            // Colors arrive as plain strings and are wrapped with the same false flag that the
            // defaults use; a number or nested object under this key fails the cast with a
            // ClassCastException.
            GalleroColor(source["scanningCompletedColor"] as String, false)
        } else GalleroColor("?sbColorPositive", false),
        scanningPartiallyColor = if (source.containsKey("scanningPartiallyColor")) {
            // Same string-to-color rule; a missing key gives the same color as the primary
            // constructor's default.
            GalleroColor(source["scanningPartiallyColor"] as String, false)
        } else GalleroColor("?sbColorWarning", false),
        scanningNotScannedColor = if (source.containsKey("scanningNotScannedColor")) {
            // Same rule again for the not-scanned color.
            GalleroColor(source["scanningNotScannedColor"] as String, false)
        } else GalleroColor("?sbColorOutline", false),
        allowPartialScan = if (source.containsKey("allowPartialScan")) {
            // Booleans are cast directly, so only a real Boolean is accepted; a string such as
            // "true" throws instead of being parsed. A missing key leaves partial scans
            // disallowed.
            source["allowPartialScan"] as Boolean
        } else false,
        expectedBarcodes = if (source.containsKey("expectedBarcodes")) {
            // Each element must itself be a map and is handed to the ExpectedBarcode map
            // constructor, keeping list order. An empty list and a missing key both give no
            // expected barcodes. The generic part of these casts is not checked at runtime, so a
            // wrong type inside an element only shows up where ExpectedBarcode reads it. Next,
            // countingRepeatDelay accepts any Number and truncates it with toInt, so 1500 and
            // 1500.9 both give 1500, and a missing key gives 1000.
            @Suppress("UNCHECKED_CAST")
            (source["expectedBarcodes"] as List<Any?>).map { ExpectedBarcode(it as Map<String, Any?>) }.toList()
        } else emptyList(),
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) {
            (source["countingRepeatDelay"] as Number).toInt()
        } else 1000,
        sheet = if (source.containsKey("sheet")) {
            // Nested configurations are rebuilt by their own map constructors, so the defaults for
            // their inner keys live in those types. This cast needs a Map, and a JSONObject does
            // not implement Map, so JSON input has to reach here through the JSONObject
            // constructor.
            Sheet(source["sheet"] as Map<String, Any?>)
        } else Sheet(
            SheetMode.COLLAPSED_SHEET,
            CollapsedVisibleHeight.SMALL,
            BadgedButton(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorPrimary", false),
                true,
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
            ),
        ),
        sheetContent = if (source.containsKey("sheetContent")) {
            // Same nested-map pattern; the fallback repeats the primary constructor's sheet
            // content argument for argument, including the swipe-to-delete setting.
            SheetContent(source["sheetContent"] as Map<String, Any?>)
        } else SheetContent(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            true,
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorPrimary", false),
            StyledText(true, "?findAndPickSheetTitle", GalleroColor("?sbColorOnSurface", false), false),
            ButtonConfiguration(
                true, "?sheetResetButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
            ),
            StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?findAndPickSheetBarcodeItemSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            true,
            ButtonConfiguration(
                true, "?sheetSubmitButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
            ),
            ButtonConfiguration(
                true, "?sheetStartScanningButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
            ),
            StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            GalleroColor("?sbColorOutline", false),
            IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            SwipeToDelete(false, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false)),
        ),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) {
            // A present value must be a map for ManualCountEditDialog's own constructor; the
            // fallback mirrors the primary default, with two buttons and an icon style.
            ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>)
        } else ManualCountEditDialog(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorModalOverlay", false),
            StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            ButtonConfiguration(
                true, "?manualCountEditDialogUpdateButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
            ),
            ButtonConfiguration(
                true, "?manualCountEditDialogCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
            ),
            IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false)),
        ),
        arOverlay = if (source.containsKey("arOverlay")) {
            // A present map is passed whole to ArOverlayFindAndPickConfiguration, so keys missing
            // inside it are resolved by that class, not here. The fallback defines polygon styles
            // for the partially scanned, rejected and completed states, and three badge styles
            // whose fill colors follow the same order.
            ArOverlayFindAndPickConfiguration(source["arOverlay"] as Map<String, Any?>)
        } else ArOverlayFindAndPickConfiguration(
            true,
            true,
            FindAndPickArOverlayPolygonConfiguration(
                partiallyScanned = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
                rejected = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
                completed = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0),
            ),
            FindAndPickBadgeConfiguration(
                BadgeStyle(
                    true,
                    BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorWarning", false), 0.0),
                    GalleroColor("?sbColorOnSurface", false),
                ),
                BadgeStyle(
                    true,
                    BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorSurface", false), 0.0),
                    GalleroColor("?sbColorOnSurface", false),
                ),
                BadgeStyle(
                    true,
                    BackgroundStyle(GalleroColor("#000000FF", false), GalleroColor("?sbColorPositive", false), 0.0),
                    GalleroColor("?sbColorOnSurface", false),
                ),
            ),
        ),
        partialScannedAlertDialogEnabled = if (source.containsKey("partialScannedAlertDialogEnabled")) {
            // The two alert switches default differently: the partial-scan dialog is on unless the
            // map says otherwise, while the confirmation dialog below is off.
            source["partialScannedAlertDialogEnabled"] as Boolean
        } else true,
        partialScannedAlertDialog = if (source.containsKey("partialScannedAlertDialog")) {
            // The alert is parsed by GalleroAlertDialog's map constructor. Its fallback passes
            // cancelButton by name and all earlier arguments by position, so it depends on the
            // order of GalleroAlertDialog's leading parameters.
            GalleroAlertDialog(source["partialScannedAlertDialog"] as Map<String, Any?>)
        } else GalleroAlertDialog(
            StyledText(text = "?findAndPickPartialAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?findAndPickPartialAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorModalOverlay", false),
            GalleroColor("?sbColorOutline", false),
            ButtonConfiguration(
                true, "?findAndPickPartialAlertSubmitButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
            ),
            cancelButton = ButtonConfiguration(
                true, "?findAndPickPartialAlertCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
            ),
        ),
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) {
            // A missing key leaves the confirmation dialog disabled, matching the primary
            // constructor.
            source["confirmationAlertDialogEnabled"] as Boolean
        } else false,
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) {
            // Handled like the partial-scan dialog but with the completion texts; a present value
            // that is not a map throws.
            GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>)
        } else GalleroAlertDialog(
            StyledText(text = "?findAndPickCompleteAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?findAndPickCompleteAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorModalOverlay", false),
            GalleroColor("?sbColorOutline", false),
            ButtonConfiguration(
                true, "?findAndPickCompleteAlertSubmitButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
            ),
            cancelButton = ButtonConfiguration(
                true, "?findAndPickCompleteAlertCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false),
            ),
        ),
    )

    // Converts the JSONObject with toMap and delegates, so JSON input follows the same
    // presence-based defaults and casts as map input. Those casts expect nested objects as Map and
    // arrays as List, so they depend on toMap producing those types.
    constructor(json: JSONObject) : this(json.toMap())

    // This property lives in the class body, not the constructor. @IgnoredOnParcel keeps it out of
    // the parcel, and it also stays out of the data-class equals, hashCode, copy and toString.
    // Every instance carries the same fixed string.
    @IgnoredOnParcel
    override val _type: String = "FindAndPickScanningMode"

    // Produces a JSON object whose keys match those read by the map constructor, plus _type, so
    // passing the result to the JSONObject constructor reads each property from its key instead of
    // from defaults. Colors serialize through their own toJson without config, while nested
    // configurations receive config and pass it down.
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // The map constructor never reads _type, so on the way back in it is just an extra key
        // that is ignored.
        json.put("_type", _type)
        json.put("scanningCompletedColor", scanningCompletedColor.toJson())
        json.put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        json.put("scanningNotScannedColor", scanningNotScannedColor.toJson())
        json.put("allowPartialScan", allowPartialScan)
        // The list is always written as an array, even when empty, so reading it back takes the
        // containsKey branch and yields an empty list. Each element is written through its own
        // toJson(config), in list order.
        json.put("expectedBarcodes", JSONArray().apply {
            expectedBarcodes.forEach { item -> put(item.toJson(config)) }
        })
        // Written as an Int; reading goes through Number, so it survives whichever numeric type
        // the JSON conversion produces.
        json.put("countingRepeatDelay", countingRepeatDelay)
        json.put("sheet", sheet.toJson(config))
        json.put("sheetContent", sheetContent.toJson(config))
        json.put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        json.put("arOverlay", arOverlay.toJson(config))
        // Each enabled flag is written next to its dialog and both are always present, so reading
        // the output back never depends on the differing true and false defaults.
        json.put("partialScannedAlertDialogEnabled", partialScannedAlertDialogEnabled)
        json.put("partialScannedAlertDialog", partialScannedAlertDialog.toJson(config))
        json.put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled)
        json.put("confirmationAlertDialog", confirmationAlertDialog.toJson(config))
        return json
    }

    // Builds a new instance field by field instead of using the data-class copy, which would reuse
    // the same nested objects. Colors are rebuilt from their stored value, each nested
    // configuration and each expected barcode calls its own clone, and the Boolean and Int fields
    // are copied as values.
    override fun clone(): FindAndPickScanningMode {
        // Named arguments tie each copied value to its property; a property added to the class but
        // not listed here gets its default in the clone, without any error.
        return FindAndPickScanningMode(
            scanningCompletedColor = GalleroColor(scanningCompletedColor.value),
            scanningPartiallyColor = GalleroColor(scanningPartiallyColor.value),
            scanningNotScannedColor = GalleroColor(scanningNotScannedColor.value),
            allowPartialScan = allowPartialScan,
            expectedBarcodes = expectedBarcodes.map { it.clone() },
            countingRepeatDelay = countingRepeatDelay,
            sheet = sheet.clone(),
            sheetContent = sheetContent.clone(),
            manualCountEditDialog = manualCountEditDialog.clone(),
            arOverlay = arOverlay.clone(),
            partialScannedAlertDialogEnabled = partialScannedAlertDialogEnabled,
            partialScannedAlertDialog = partialScannedAlertDialog.clone(),
            confirmationAlertDialogEnabled = confirmationAlertDialogEnabled,
            confirmationAlertDialog = confirmationAlertDialog.clone(),
        )
    }

    // Every call to default() returns a new instance with all defaults, the same as the
    // no-argument constructor.
    companion object {
        @JvmStatic
        fun default(): FindAndPickScanningMode = FindAndPickScanningMode()
    }
}

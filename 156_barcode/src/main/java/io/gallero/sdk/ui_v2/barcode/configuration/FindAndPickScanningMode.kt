package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Find & Pick configuration. The user scans a list of expected barcodes, and each one is shown as
 * not scanned, partially scanned or completed. There are three ways to build it. The no-argument
 * constructor parses `defaultJson`. The string constructor parses with `JSONObject`, so malformed
 * text throws `JSONException` before any field is set. The map constructor reads each key, and a
 * key that is missing or null takes the fallback after `?:`. A value of the wrong type is not
 * skipped. `as String` and `as Boolean` throw `ClassCastException`, and `as Number` accepts any
 * numeric type. `countingRepeatDelay` is then cut to an Int, so 1500.9 becomes 1500. The list cast
 * is unchecked, so a bad element fails only when `ExpectedBarcode` reads it. With an empty or
 * absent `expectedBarcodes`, the list is empty. As a data class, `equals`, `hashCode` and `copy`
 * cover only the constructor properties.
 */
@Parcelize
@Immutable
data class FindAndPickScanningMode(
    /**
     * The color of the scanning indicator when all expected barcodes are scanned
     */
    var scanningCompletedColor: GalleroColor,
    /**
     * The color of the scanning indicator when some of the expected barcodes are scanned
     */
    var scanningPartiallyColor: GalleroColor,
    /**
     * The color of the scanning indicator when the expected barcode is not scanned
     */
    var scanningNotScannedColor: GalleroColor,
    // VALUES //
    /**
     * Enables partial scan
     *
     * * if `true` the user can continue the scanning process and submit the result even if some of the expected barcodes are not scanned
     * * if `false` the user must scan all the expected barcodes before submitting the result
     */
    var allowPartialScan: Boolean,

    /**
     * The expected barcodes
     */
    var expectedBarcodes: List<ExpectedBarcode>,

    /**
     * The interval in milliseconds between two identical barcode detections
     */
    var countingRepeatDelay: Int,

    // COMPONENTS //
    /**
     * The settings of the underlying top sheet.
     */
    var sheet: Sheet,
    /**
     * The configuration of the underlying top sheet content.
     */
    var sheetContent: SheetContent,
    /**
     * The settings of the manual count dialog.
     */
    var manualCountEditDialog: ManualCountEditDialog,
    /**
     * The settings of the "Live Mode" (Augmented Reality) overlay.
     */
    var arOverlay: ArOverlayFindAndPickConfiguration,
    /**
     * Enables the alert dialog shown when only some of the expected barcodes are scanned
     */
    var partialScannedAlertDialogEnabled: Boolean,
    /**
     * The settings of the partial scanned alert dialog of Find & Pick when it is visible.
     */
    var partialScannedAlertDialog: GalleroAlertDialog,
    /**
     * Enables the completion confirmation alert dialog
     */
    var confirmationAlertDialogEnabled: Boolean,
    /**
     * The settings of the completion confirmation popup when it is visible.
     */
    var confirmationAlertDialog: GalleroAlertDialog,

    ) : BarcodeUseCase(), Parcelable {

    /**
     * Fixed tag for this use case. It is declared in the body, not the constructor, so Parcelize
     * does not write it and `equals` and `copy` ignore it. Every instance holds the same literal.
     * Renaming the class does not change it, so keep it in step by hand wherever this name is
     * matched.
     */
    override val typeName: String = "FindAndPickScanningMode"

    /**
     * Holds only the default JSON text, so it can be used as a compile-time constant by the
     * no-argument constructor.
     */
    companion object {
        /**
         * Default configuration in JSON, parsed by the no-argument constructor. Strings starting
         * with "?" are handed to GalleroColor or the nested types unchanged. Every key is present,
         * so building from this text never reaches the `?:` fallbacks in the map constructor.
         * Those fallbacks repeat some of these values by hand: "?sbColorPositive",
         * "?sbColorWarning", "?sbColorOutline", false, an empty list, 1000, true and false. Change
         * a value here and there together, or a map missing that key will get a different default
         * than `FindAndPickScanningMode()` does. For the nested objects, a missing key falls back
         * to `Sheet()`, `SheetContent()` and the other no-argument constructors instead of the
         * blocks below. This is a constant raw string, so any "$" added to it would be read as a
         * template.
         */
        const val defaultJson = """
{
    "allowPartialScan": false,
    "arOverlay": {
        "automaticSelectionEnabled": true,
        "badge": {
            "completed": {
                "background": {
                    "fillColor": "?sbColorPositive",
                    "strokeColor": "#FF000000",
                    "strokeWidth": 0.0
                },
                "foregroundColor": "?sbColorOnSurface",
                "visible": true
            },
            "partiallyScanned": {
                "background": {
                    "fillColor": "?sbColorWarning",
                    "strokeColor": "#FF000000",
                    "strokeWidth": 0.0
                },
                "foregroundColor": "?sbColorOnSurface",
                "visible": true
            },
            "rejected": {
                "background": {
                    "fillColor": "?sbColorSurface",
                    "strokeColor": "#FF000000",
                    "strokeWidth": 0.0
                },
                "foregroundColor": "?sbColorOnSurface",
                "visible": true
            }
        },
        "polygon": {
            "completed": {
                "cornerRadius": 5.0,
                "fillColor": "#00000000",
                "strokeColor": "?sbColorPositive",
                "strokeWidth": 3.0
            },
            "partiallyScanned": {
                "cornerRadius": 5.0,
                "fillColor": "#00000000",
                "strokeColor": "?sbColorWarning",
                "strokeWidth": 3.0
            },
            "rejected": {
                "cornerRadius": 5.0,
                "fillColor": "#00000000",
                "strokeColor": "?sbColorSurface",
                "strokeWidth": 3.0
            }
        },
        "visible": false
    },
    "confirmationAlertDialog": {
        "cancelButton": {
            "background": {
                "fillColor": "#00000000",
                "strokeColor": "#00000000",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorPrimary",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?findAndPickCompleteAlertCancelButton",
            "visible": true
        },
        "dividerColor": "?sbColorOutline",
        "modalOverlayColor": "?sbColorModalOverlay",
        "okButton": {
            "background": {
                "fillColor": "?sbColorPrimary",
                "strokeColor": "?sbColorPrimary",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorOnPrimary",
                "iconVisible": true,
                "useShadow": false
            },
            "text": "?findAndPickCompleteAlertSubmitButton",
            "visible": true
        },
        "sheetColor": "?sbColorSurface",
        "subtitle": {
            "color": "?sbColorOnSurfaceVariant",
            "text": "?findAndPickCompleteAlertSubtitle",
            "useShadow": false,
            "visible": true
        },
        "title": {
            "color": "?sbColorOnSurface",
            "text": "?findAndPickCompleteAlertTitle",
            "useShadow": false,
            "visible": true
        }
    },
    "confirmationAlertDialogEnabled": false,
    "countingRepeatDelay": 1000,
    "expectedBarcodes": [],
    "manualCountEditDialog": {
        "cancelButton": {
            "background": {
                "fillColor": "#00000000",
                "strokeColor": "#00000000",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorPrimary",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?manualCountEditDialogCancelButton",
            "visible": true
        },
        "clearTextButton": {
            "color": "?sbColorOnSurfaceVariant",
            "visible": true
        },
        "dividerColor": "?sbColorOutline",
        "info": {
            "color": "?sbColorOnSurfaceVariant",
            "text": "?manualCountEditDialogInfo",
            "useShadow": false,
            "visible": true
        },
        "modalOverlayColor": "?sbColorModalOverlay",
        "sheetColor": "?sbColorSurface",
        "title": {
            "color": "?sbColorOnSurface",
            "text": "?manualCountEditDialogTitle",
            "useShadow": false,
            "visible": true
        },
        "updateButton": {
            "background": {
                "fillColor": "?sbColorPrimary",
                "strokeColor": "?sbColorPrimary",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorOnPrimary",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?manualCountEditDialogUpdateButton",
            "visible": true
        }
    },
    "partialScannedAlertDialog": {
        "cancelButton": {
            "background": {
                "fillColor": "#00000000",
                "strokeColor": "#00000000",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorPrimary",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?findAndPickPartialAlertCancelButton",
            "visible": true
        },
        "dividerColor": "?sbColorOutline",
        "modalOverlayColor": "?sbColorModalOverlay",
        "okButton": {
            "background": {
                "fillColor": "?sbColorPrimary",
                "strokeColor": "?sbColorPrimary",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorOnPrimary",
                "iconVisible": true,
                "useShadow": false
            },
            "text": "?findAndPickPartialAlertSubmitButton",
            "visible": true
        },
        "sheetColor": "?sbColorSurface",
        "subtitle": {
            "color": "?sbColorOnSurfaceVariant",
            "text": "?findAndPickPartialAlertSubtitle",
            "useShadow": false,
            "visible": true
        },
        "title": {
            "color": "?sbColorOnSurface",
            "text": "?findAndPickPartialAlertTitle",
            "useShadow": false,
            "visible": true
        }
    },
    "partialScannedAlertDialogEnabled": true,
    "scanningCompletedColor": "?sbColorPositive",
    "scanningNotScannedColor": "?sbColorOutline",
    "scanningPartiallyColor": "?sbColorWarning",
    "sheet": {
        "collapsedVisibleHeight": "SMALL",
        "listButton": {
            "activeBackgroundColor": "?sbColorSurfaceHigh",
            "activeForegroundColor": "?sbColorOnPrimary",
            "backgroundColor": "?sbColorSurfaceHigh",
            "badgeBackgroundColor": "?sbColorSurface",
            "badgeForegroundColor": "?sbColorPrimary",
            "foregroundColor": "?sbColorOnPrimary",
            "visible": true
        },
        "mode": "COLLAPSED_SHEET"
    },
    "sheetContent": {
        "barcodeItemImageVisible": true,
        "barcodeItemSubtitle": {
            "color": "?sbColorOnSurfaceVariant",
            "text": "?findAndPickSheetBarcodeItemSubtitle",
            "useShadow": false,
            "visible": true
        },
        "barcodeItemTitle": {
            "color": "?sbColorOnSurface",
            "text": "BARCODE_TITLE",
            "useShadow": false,
            "visible": true
        },
        "clearAllButton": {
            "background": {
                "fillColor": "#00000000",
                "strokeColor": "#00000000",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorOnSurface",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?sheetResetButton",
            "visible": true
        },
        "dividerColor": "?sbColorOutline",
        "manualCountChangeColor": "?sbColorPrimary",
        "manualCountChangeEnabled": true,
        "manualCountOutlineColor": "?sbColorOutline",
        "placeholderIcon": {
            "color": "?sbColorOnSurface",
            "visible": true
        },
        "placeholderIconBackground": "?sbColorOutline",
        "placeholderSubtitle": {
            "color": "?sbColorOnSurfaceVariant",
            "text": "?sheetPlaceholderSubtitle",
            "useShadow": false,
            "visible": true
        },
        "placeholderTitle": {
            "color": "?sbColorOnSurface",
            "text": "?sheetPlaceholderTitle",
            "useShadow": false,
            "visible": true
        },
        "sheetColor": "?sbColorSurface",
        "startScanningButton": {
            "background": {
                "fillColor": "?sbColorPrimary",
                "strokeColor": "?sbColorPrimary",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorOnPrimary",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?sheetStartScanningButton",
            "visible": true
        },
        "submitButton": {
            "background": {
                "fillColor": "#00000000",
                "strokeColor": "#00000000",
                "strokeWidth": 1.0
            },
            "foreground": {
                "color": "?sbColorOnSurface",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?sheetSubmitButton",
            "visible": true
        },
        "swipeToDelete": {
            "backgroundColor": "?sbColorNegative",
            "enabled": false,
            "iconColor": "?sbColorOnPrimary"
        },
        "title": {
            "color": "?sbColorOnSurface",
            "text": "?findAndPickSheetTitle",
            "useShadow": false,
            "visible": true
        }
    }
}
"""
    }

    // CONSTRUCTOR WITHOUT JSON //
    constructor() : this(defaultJson)

    // CONSTRUCTOR FROM JSON //
    constructor(json: String) : this(toMap(JSONObject(json)))

    // CONSTRUCTOR FROM MAP //
    constructor(json: Map<String, Any>) : this(
        scanningCompletedColor = json["scanningCompletedColor"]?.let { el ->
            GalleroColor(el as String)
        } ?: GalleroColor("?sbColorPositive"),
        scanningPartiallyColor = json["scanningPartiallyColor"]?.let { el ->
            GalleroColor(el as String)
        } ?: GalleroColor("?sbColorWarning"),
        scanningNotScannedColor = json["scanningNotScannedColor"]?.let { el ->
            GalleroColor(el as String)
        } ?: GalleroColor("?sbColorOutline"),
        allowPartialScan = json["allowPartialScan"]?.let { el ->
            el as Boolean
        } ?: false,
        expectedBarcodes = json["expectedBarcodes"]?.let { el ->
            (el as List<Map<String, Any>>).map { el -> ExpectedBarcode(el) }
        } ?: listOf(),
        countingRepeatDelay = json["countingRepeatDelay"]?.let { el ->
            (el as Number).toInt()
        } ?: 1000,

        sheet = json["sheet"]?.let { el ->
            Sheet(el as Map<String, Any>)
        } ?: Sheet(),
        sheetContent = json["sheetContent"]?.let { el ->
            SheetContent(el as Map<String, Any>)
        } ?: SheetContent(),
        manualCountEditDialog = json["manualCountEditDialog"]?.let { el ->
            ManualCountEditDialog(el as Map<String, Any>)
        } ?: ManualCountEditDialog(),
        arOverlay = json["arOverlay"]?.let { el ->
            ArOverlayFindAndPickConfiguration(el as Map<String, Any>)
        } ?: ArOverlayFindAndPickConfiguration(),
        partialScannedAlertDialogEnabled = json["partialScannedAlertDialogEnabled"]?.let { el ->
            el as Boolean
        } ?: true,
        partialScannedAlertDialog = json["partialScannedAlertDialog"]?.let { el ->
            GalleroAlertDialog(el as Map<String, Any>)
        } ?: GalleroAlertDialog(),
        confirmationAlertDialogEnabled = json["confirmationAlertDialogEnabled"]?.let { el ->
            el as Boolean
        } ?: false,
        confirmationAlertDialog = json["confirmationAlertDialog"]?.let { el ->
            GalleroAlertDialog(el as Map<String, Any>)
        } ?: GalleroAlertDialog(),
    )
}

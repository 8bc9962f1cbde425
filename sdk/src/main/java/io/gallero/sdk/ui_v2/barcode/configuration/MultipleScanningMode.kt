/*
 * Holds the settings for a barcode use case that collects several barcodes, and converts them
 * between JSON and typed objects. The secondary constructors form a chain: the no-arg constructor
 * passes the embedded default JSON text to the string constructor, which parses it into a map for
 * the map constructor, which finally calls the primary constructor. The map constructor builds
 * each nested section from its own sub-map with that section's map constructor, or with the
 * section's no-arg constructor when the key is absent. toJson goes the other way, writing the same
 * keys plus a type tag, and clone copies the object with its five nested sections cloned.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap

import kotlinx.parcelize.Parcelize
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary constructor's eight properties only, so
 * a body property such as _type is not written to the parcel and is set again by its initializer
 * when the object is recreated.
 */
@Parcelize
@Immutable
data class MultipleScanningMode(
    var countingRepeatDelay: Int,
    var mode: MultipleBarcodesScanningMode,
    var sheet: Sheet,
    var sheetContent: SheetContent,
    var manualCountEditDialog: ManualCountEditDialog,
    var barcodeInfoMapping: BarcodeInfoMapping,
    var arOverlay: ArOverlayGeneralConfiguration,
    var allowEmptySubmission: Boolean = false,
) : BarcodeUseCase(), Parcelable {
    /**
     * Builds the use case from a decoded JSON map where every key is optional: a missing key or a
     * null value falls back to a default. A value of the wrong type is not skipped but throws
     * ClassCastException from the cast. countingRepeatDelay accepts any Number and truncates it,
     * so 1500.9 becomes 1500, and it becomes 1000 when absent. A missing mode is resolved through
     * fromJson("COUNTING"), the same text the default JSON uses. A missing allowEmptySubmission
     * becomes false. Keys the constructor does not read, such as the "_type" that toJson writes,
     * are ignored.
     */
    constructor(json: Map<String, Any?>) : this(
        countingRepeatDelay = json["countingRepeatDelay"]?.let { (it as Number).toInt() } ?: 1000,
        mode = json["mode"]?.let { MultipleBarcodesScanningMode.fromJson(it as String) }
            ?: MultipleBarcodesScanningMode.fromJson("COUNTING"),
        sheet = json["sheet"]?.let { Sheet(it as Map<String, Any?>) } ?: Sheet(),
        sheetContent = json["sheetContent"]?.let { SheetContent(it as Map<String, Any?>) } ?: SheetContent(),
        manualCountEditDialog = json["manualCountEditDialog"]?.let { ManualCountEditDialog(it as Map<String, Any?>) }
            ?: ManualCountEditDialog(),
        barcodeInfoMapping = json["barcodeInfoMapping"]?.let { BarcodeInfoMapping(it as Map<String, Any?>) }
            ?: BarcodeInfoMapping(),
        arOverlay = json["arOverlay"]?.let { ArOverlayGeneralConfiguration(it as Map<String, Any?>) }
            ?: ArOverlayGeneralConfiguration(),
        allowEmptySubmission = json["allowEmptySubmission"] as Boolean? ?: false,
    )

    /**
     * Parses the text with org.json, which throws JSONException on malformed input, then converts
     * the object with toMap and hands the result to the map constructor, so the same defaults and
     * casts apply.
     */
    constructor(json: String) : this(JSONObject(json).toMap())
    /**
     * Builds the defaults by parsing defaultJson rather than by calling each section's no-arg
     * constructor, so the nested sections are filled from the sub-objects written in that text.
     * defaultJson has no allowEmptySubmission key, so this constructor gets false through the map
     * constructor's fallback.
     */
    constructor() : this(defaultJson)

    /**
     * Holds the default configuration text, so the no-arg constructor can reach it without an
     * instance.
     */
    companion object {
        // Compile-time constant raw string that the no-arg constructor parses. It supplies a
        // sub-object for each of the five nested sections, plus countingRepeatDelay 1000 and mode
        // COUNTING, which match the map constructor's own fallbacks. Its keys follow the same
        // names the map constructor reads, so renaming a key here without renaming it there would
        // silently drop that value and use the fallback instead.
        const val defaultJson = """
{
    "arOverlay": {
        "automaticSelectionEnabled": false,
        "barcodeItemConfiguration": {
            "backgroundDeselected": {
                "cornerRadius": 5.0,
                "fillColor": "?sbColorSurface",
                "strokeColor": "?sbColorSurface",
                "strokeWidth": 1.0
            },
            "backgroundSelected": {
                "cornerRadius": 5.0,
                "fillColor": "?sbColorPositive",
                "strokeColor": "?sbColorPositive",
                "strokeWidth": 1.0
            },
            "imageVisible": true,
            "subtitleDeselected": {
                "color": "?sbColorOnSurfaceVariant",
                "text": "BARCODE_SUBTITLE",
                "useShadow": false,
                "visible": true
            },
            "subtitleSelected": {
                "color": "?sbColorOnSurfaceVariant",
                "text": "BARCODE_SUBTITLE",
                "useShadow": false,
                "visible": true
            },
            "titleDeselected": {
                "color": "?sbColorOnSurface",
                "text": "BARCODE_TITLE",
                "useShadow": false,
                "visible": true
            },
            "titleSelected": {
                "color": "?sbColorOnSurface",
                "text": "BARCODE_TITLE",
                "useShadow": false,
                "visible": true
            }
        },
        "barcodeItemInfoPosition": "BELOW",
        "counterBadge": {
            "background": {
                "fillColor": "?sbColorPositive",
                "strokeColor": "#FF000000",
                "strokeWidth": 0.0
            },
            "foregroundColor": "?sbColorOnSurface",
            "visible": true
        },
        "polygon": {
            "deselected": {
                "cornerRadius": 5.0,
                "fillColor": "#00000000",
                "strokeColor": "?sbColorSurface",
                "strokeWidth": 3.0
            },
            "selected": {
                "cornerRadius": 5.0,
                "fillColor": "#00000000",
                "strokeColor": "?sbColorPositive",
                "strokeWidth": 3.0
            },
            "visible": true
        },
        "visible": false
    },
    "barcodeInfoMapping": {
        "dividerColor": "?sbColorOutline",
        "errorState": {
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
                "text": "?barcodeInfoMappingErrorStateCancelButton",
                "visible": true
            },
            "retryButton": {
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
                "text": "?barcodeInfoMappingErrorStateRetryButton",
                "visible": true
            },
            "subtitle": {
                "color": "?sbColorOnSurfaceVariant",
                "text": "?barcodeInfoMappingErrorStateSubtitle",
                "useShadow": false,
                "visible": true
            },
            "title": {
                "color": "?sbColorOnSurface",
                "text": "?barcodeInfoMappingErrorStateTitle",
                "useShadow": false,
                "visible": true
            }
        },
        "loadingMessage": {
            "color": "?sbColorPrimary",
            "text": "?barcodeInfoMappingLoadingMessage",
            "useShadow": false,
            "visible": true
        },
        "modalOverlayColor": "?sbColorModalOverlay",
        "sheetColor": "?sbColorSurface"
    },
    "countingRepeatDelay": 1000,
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
    "mode": "COUNTING",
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
            "text": "BARCODE_SUBTITLE",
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
            "text": "?sheetClearAllButton",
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
            "enabled": true,
            "iconColor": "?sbColorOnPrimary"
        },
        "title": {
            "color": "?sbColorOnSurface",
            "text": "?multipleModeSheetTitle",
            "useShadow": false,
            "visible": true
        }
    }
}
"""
    }

    /**
     * Tag string that toJson writes under the "_type" key, so the serialized object names this use
     * case. It is a body property, not a constructor parameter, so copy and the map constructor
     * never change it.
     */
    override val _type: String = "MultipleScanningMode"

    /**
     * Serializes into a new JSONObject, using the same key names the map constructor reads, so the
     * result can be turned back into a map and passed to that constructor.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // Written first, although org.json does not promise to keep key order in its output.
        put("_type", _type)
        // Written as a plain Int. A value that was read from 1500.9 comes back as 1500, so the
        // fraction is lost on a round trip.
        put("countingRepeatDelay", countingRepeatDelay)
        // Always written, even when it is false, although the no-arg default JSON leaves this key
        // out.
        put("allowEmptySubmission", allowEmptySubmission)
        // mode is the one nested value serialized without the ToJsonConfiguration; the five
        // sections below each receive config.
        put("mode", mode.toJson())
        // Each section writes its own sub-object, which the map constructor later reads back with
        // that section's map constructor.
        put("sheet", sheet.toJson(config))
        put("sheetContent", sheetContent.toJson(config))
        put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
    }

    /**
     * The data-class copy alone would share the nested section objects between the original and
     * the clone, and because every property is a var, a change made through one would show in the
     * other. Cloning sheet, sheetContent, manualCountEditDialog, barcodeInfoMapping and arOverlay
     * separates those five sections. countingRepeatDelay and allowEmptySubmission are copied as
     * values, while mode is passed through copy as the same reference.
     */
    override fun clone(): MultipleScanningMode = copy(sheet = sheet.clone(), sheetContent = sheetContent.clone(), manualCountEditDialog = manualCountEditDialog.clone(), barcodeInfoMapping = barcodeInfoMapping.clone(), arOverlay = arOverlay.clone())
}

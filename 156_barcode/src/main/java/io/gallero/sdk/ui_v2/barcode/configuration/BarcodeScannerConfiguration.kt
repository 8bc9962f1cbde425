/*
 * Builds the barcode scanner screen's settings from JSON text, from an already parsed map, or from
 * a built-in default document. The string constructor turns text into a map with JSONObject and
 * toMap, and the map constructor reads sixteen top-level keys. It hands each nested object to the
 * matching section type's map constructor, or calls that type's no-argument constructor when the
 * key is absent. The no-argument constructor runs the same path on defaultJson, so each default
 * instance comes from parsing text. The result is a Parcelable data class that Android components
 * can pass to one another.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.GalleroPalette
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the sixteen primary-constructor properties, and the
 * data class derives equals, hashCode, copy and componentN from the same list. A new setting must
 * be added to this constructor to be carried through a parcel or compared. The properties are var,
 * so a holder can replace a section after construction.
 */
@Parcelize
@Immutable
data class BarcodeScannerConfiguration(
    var version: String,
    var screen: String,
    var palette: GalleroPalette,
    var localization: BarcodeTextLocalization,
    var backgroundColor: GalleroColor,
    var topBar: TopBarConfiguration,
    var actionBar: ActionBarConfiguration,
    var viewFinder: ViewFinderConfiguration,
    var userGuidance: UserGuidanceConfiguration,
    var cameraPermission: CameraPermissionScreen,
    var cameraConfiguration: CameraConfiguration,
    var recognizerConfiguration: BarcodeRecognizerConfiguration,
    var useCase: BarcodeUseCase,
    var sound: Sound,
    var vibration: Vibration,
    var timeouts: Timeouts
):Parcelable {

    /**
     * Technical constructors
     */
    constructor(json: String): this(
        JSONObject(json).toMap()
    )

    /**
     * Sends defaultJson through the string constructor, so the result holds the values written in
     * that document rather than each section's own no-argument default. JSONObject throws
     * JSONException on malformed text, so a syntax error introduced into defaultJson would make
     * every no-argument construction throw at run time.
     */
    constructor(): this(defaultJson)

    /**
     * Every key is optional. A missing key, or a key mapped to null, falls back to the literal
     * default or the section's no-argument constructor, because as String? and ?.let both pass
     * null on to the elvis branch. For example, an empty map gives version "1.0", screen
     * "BarcodeScanner" and backgroundColor "?sbColorSurfaceLow", the same strings defaultJson
     * holds. Its nested sections come from their own no-argument constructors and need not equal
     * the defaultJson sections. A present value of the wrong type, such as a number under
     * "version", fails the cast with ClassCastException.
     */
    constructor(json: Map<String, Any>) : this(
        version = json["version"] as String? ?: "1.0",
        screen = json["screen"] as String? ?: "BarcodeScanner",
        palette = json["palette"]?.let {
            // Generics are erased, so this cast to Map<String, Any> is unchecked and only verifies
            // that the value is some Map. A list or string here throws ClassCastException at once.
            // Wrong key or value types inside the map surface later, inside the section
            // constructor.
            GalleroPalette(it as Map<String, Any>)
        } ?: GalleroPalette(),
        localization = json["localization"]?.let {
            // In defaultJson, text fields of other sections hold names that begin with "?", such
            // as "?topBarTitle" and "?userGuidance", and match keys of this localization section.
            // This constructor passes them through unchanged and does not look them up.
            BarcodeTextLocalization(it as Map<String, Any>)
        } ?: BarcodeTextLocalization(),
        backgroundColor = (json["backgroundColor"] as String? ?: "?sbColorSurfaceLow").let(::GalleroColor),
        topBar = json["topBar"]?.let {
            // Like every nested section, the whole sub-map is passed through as is, including keys
            // this class never reads. Adding a setting inside a section therefore needs no change
            // in this constructor, only in the section type.
            TopBarConfiguration(it as Map<String, Any>)
        } ?: TopBarConfiguration(),
        actionBar = json["actionBar"]?.let {
            ActionBarConfiguration(it as Map<String, Any>)
        } ?: ActionBarConfiguration(),
        viewFinder = json["viewFinder"]?.let {
            ViewFinderConfiguration(it as Map<String, Any>)
        } ?: ViewFinderConfiguration(),
        userGuidance = json["userGuidance"]?.let {
            UserGuidanceConfiguration(it as Map<String, Any>)
        } ?: UserGuidanceConfiguration(),
        cameraPermission = json["cameraPermission"]?.let {
            // cameraPermission and cameraConfiguration are separate top-level keys read into
            // different types. Mixing up their names would silently give one of them its
            // no-argument default, because a missing key is not an error.
            CameraPermissionScreen(it as Map<String, Any>)
        } ?: CameraPermissionScreen(),
        cameraConfiguration = json["cameraConfiguration"]?.let {
            CameraConfiguration(it as Map<String, Any>)
        } ?: CameraConfiguration(),
        recognizerConfiguration = json["recognizerConfiguration"]?.let {
            BarcodeRecognizerConfiguration(it as Map<String, Any>)
        } ?: BarcodeRecognizerConfiguration(),
        useCase = json["useCase"]?.let {
            // In defaultJson this section holds only a typeName of "SingleScanningMode". That
            // value reaches BarcodeUseCase inside the map untouched, since this constructor never
            // inspects it.
            BarcodeUseCase(it as Map<String, Any>)
        } ?: BarcodeUseCase(),
        sound = json["sound"]?.let {
            Sound(it as Map<String, Any>)
        } ?: Sound(),
        vibration = json["vibration"]?.let {
            Vibration(it as Map<String, Any>)
        } ?: Vibration(),
        timeouts = json["timeouts"]?.let {
            // Kotlin evaluates named arguments in the order they are written, so sections are
            // built from top to bottom. The first failing cast aborts construction, and no
            // partially filled configuration is returned.
            Timeouts(it as Map<String, Any>)
        } ?: Timeouts()
    )

    /**
     * Keeping the default document in the companion lets the no-argument constructor, and any
     * caller, reach it without an existing instance.
     */
    companion object {
        // The const val makes the default document a compile-time String. Its raw triple-quoted
        // form keeps the JSON quotes unescaped, but a "$" added to any value would start a Kotlin
        // string template. Keys appear in alphabetical order at each level, which has no effect on
        // parsing. Each "%d/%d" localization value has two integer placeholders, and "%d items"
        // has one. Palette key names such as "sbColorSurfaceLow" match the "?"-prefixed color
        // values used in other sections and in the backgroundColor fallback above.
        const val defaultJson = """
{
    "actionBar": {
        "flashButton": {
            "activeBackgroundColor": "?sbColorWarning",
            "activeForegroundColor": "#1C1B1F",
            "backgroundColor": "?sbColorSurfaceHigh",
            "foregroundColor": "?sbColorOnPrimary",
            "visible": true
        },
        "flipCameraButton": {
            "activeBackgroundColor": "?sbColorSurfaceHigh",
            "activeForegroundColor": "?sbColorOnPrimary",
            "backgroundColor": "?sbColorSurfaceHigh",
            "foregroundColor": "?sbColorOnPrimary",
            "visible": true
        },
        "zoomButton": {
            "activeBackgroundColor": "?sbColorSurfaceHigh",
            "activeForegroundColor": "?sbColorOnPrimary",
            "backgroundColor": "?sbColorSurfaceHigh",
            "foregroundColor": "?sbColorOnPrimary",
            "visible": true
        }
    },
    "backgroundColor": "?sbColorSurfaceLow",
    "cameraConfiguration": {
        "cameraModule": "BACK",
        "cameraPreviewMode": "FILL_IN",
        "defaultZoomFactor": 1.0,
        "flashEnabled": false,
        "minFocusDistanceLock": false,
        "orientationLockMode": "NONE",
        "pinchToZoomEnabled": true,
        "touchToFocusEnabled": false,
        "zoomSteps": [
            1.0,
            2.0,
            5.0
        ]
    },
    "cameraPermission": {
        "background": "?sbColorSurface",
        "closeButton": {
            "background": {
                "fillColor": "#00000000",
                "strokeColor": "#00000000",
                "strokeWidth": 0.0
            },
            "foreground": {
                "color": "?sbColorPrimary",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?cameraPermissionCloseButton",
            "visible": true
        },
        "enableCameraButton": {
            "background": {
                "fillColor": "?sbColorPrimary",
                "strokeColor": "?sbColorPrimary",
                "strokeWidth": 0.0
            },
            "foreground": {
                "color": "?sbColorOnPrimary",
                "iconVisible": false,
                "useShadow": false
            },
            "text": "?cameraPermissionEnableCameraButton",
            "visible": true
        },
        "enableCameraExplanation": {
            "color": "?sbColorOnSurfaceVariant",
            "text": "?cameraPermissionEnableCameraExplanation",
            "useShadow": false,
            "visible": true
        },
        "enableCameraTitle": {
            "color": "?sbColorOnSurface",
            "text": "?cameraPermissionEnableCameraTitle",
            "useShadow": false,
            "visible": true
        },
        "icon": {
            "color": "?sbColorOnSurface",
            "visible": true
        },
        "iconBackground": "?sbColorOutline",
        "statusBarMode": "DARK"
    },
    "localization": {
        "barcodeInfoMappingErrorStateCancelButton": "Cancel",
        "barcodeInfoMappingErrorStateRetryButton": "Retry",
        "barcodeInfoMappingErrorStateSubtitle": "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",
        "barcodeInfoMappingErrorStateTitle": "Connection Error!",
        "barcodeInfoMappingLoadingMessage": "Loading details...",
        "cameraPermissionCloseButton": "Close",
        "cameraPermissionEnableCameraButton": "Grant permission",
        "cameraPermissionEnableCameraExplanation": "Please allow the usage of the camera to start the scanning process.",
        "cameraPermissionEnableCameraTitle": "Camera permission denied!",
        "findAndPickCompleteAlertCancelButton": "Dismiss",
        "findAndPickCompleteAlertSubmitButton": "Submit",
        "findAndPickCompleteAlertSubtitle": "You have successfully scanned all codes. Proceed with submission?",
        "findAndPickCompleteAlertTitle": "All codes found!",
        "findAndPickPartialAlertCancelButton": "Cancel",
        "findAndPickPartialAlertSubmitButton": "Yes, Submit",
        "findAndPickPartialAlertSubtitle": "Some codes are yet to be scanned. Proceed with submission anyway?",
        "findAndPickPartialAlertTitle": "Incomplete scan!",
        "findAndPickSheetBarcodeItemSubtitle": "%d/%d added",
        "findAndPickSheetTitle": "%d/%d scanned",
        "manualCountEditDialogCancelButton": "Cancel",
        "manualCountEditDialogInfo": "Adjust the number of items you scanned.",
        "manualCountEditDialogTitle": "Update count",
        "manualCountEditDialogUpdateButton": "Update",
        "multipleModeSheetTitle": "%d items",
        "sheetClearAllButton": "Clear all",
        "sheetPlaceholderSubtitle": "The barcode list is currently empty. Close this sheet and scan your items to add them.",
        "sheetPlaceholderTitle": "No barcodes here!",
        "sheetResetButton": "Reset",
        "sheetStartScanningButton": "Start scanning",
        "sheetSubmitButton": "Submit",
        "singleModeConfirmationCancelButton": "Close",
        "topBarCancelButton": "Cancel",
        "topBarTitle": "Scan Item",
        "userGuidance": "Move the finder over a barcode"
    },
    "palette": {
        "sbColorModalOverlay": "#A3000000",
        "sbColorNegative": "#FF3737",
        "sbColorOnPrimary": "#FFFFFF",
        "sbColorOnSecondary": "#C8193C",
        "sbColorOnSurface": "#000000",
        "sbColorOnSurfaceVariant": "#707070",
        "sbColorOutline": "#EFEFEF",
        "sbColorPositive": "#4EFFB4",
        "sbColorPrimary": "#C8193C",
        "sbColorPrimaryDisabled": "#F5F5F5",
        "sbColorSecondary": "#FFEDEE",
        "sbColorSecondaryDisabled": "#F5F5F5",
        "sbColorSurface": "#FFFFFF",
        "sbColorSurfaceHigh": "#7A000000",
        "sbColorSurfaceLow": "#26000000",
        "sbColorWarning": "#FFCE5C"
    },
    "recognizerConfiguration": {
        "acceptedDocumentFormats": [],
        "barcodeFormats": [],
        "barcodeRegexFilter": "",
        "barcodesExtensionFilter": "NO_FILTER",
        "codeDensity": "LOW",
        "gs1Handling": "PARSE",
        "lowPowerMode": false,
        "maximumTextLength": 0,
        "minimum1DBarcodesQuietZone": 10,
        "minimumTextLength": 0,
        "msiPlesseyChecksumAlgorithm": "MOD_10",
        "stripCheckDigits": false
    },
    "screen": "BarcodeScanner",
    "sound": {
        "soundType": "MODERN_BEEP",
        "successBeepEnabled": true
    },
    "timeouts": {
        "autoCancelTimeout": 0,
        "initialScanDelay": 0
    },
    "topBar": {
        "backgroundColor": "?sbColorPrimary",
        "cancelButton": {
            "background": {
                "fillColor": "#00000000",
                "strokeColor": "#00000000",
                "strokeWidth": 0.0
            },
            "foreground": {
                "color": "?sbColorOnPrimary",
                "iconVisible": true,
                "useShadow": false
            },
            "text": "?topBarCancelButton",
            "visible": true
        },
        "mode": "SOLID",
        "statusBarMode": "LIGHT",
        "title": {
            "color": "?sbColorOnPrimary",
            "text": "?topBarTitle",
            "useShadow": false,
            "visible": true
        }
    },
    "useCase": {
        "typeName": "SingleScanningMode"
    },
    "userGuidance": {
        "background": {
            "fillColor": "?sbColorSurfaceLow",
            "strokeColor": "#00000000",
            "strokeWidth": 0.0
        },
        "title": {
            "color": "?sbColorOnPrimary",
            "text": "?userGuidance",
            "useShadow": false,
            "visible": true
        },
        "visible": true
    },
    "version": "1.0",
    "vibration": {
        "enabled": true
    },
    "viewFinder": {
        "aspectRatio": {
            "height": 1.0,
            "width": 1.0
        },
        "overlayColor": "?sbColorSurfaceLow",
        "style": {
            "cornerRadius": 10.0,
            "strokeColor": "?sbColorSurface",
            "strokeWidth": 2.0,
            "typeName": "FinderCorneredStyle"
        },
        "visible": true
    }
}
"""
    }
}

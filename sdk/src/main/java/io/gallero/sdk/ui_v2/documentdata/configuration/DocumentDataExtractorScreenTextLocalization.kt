/*
 * Holds the 34 texts of the document data extractor screen as mutable strings, each with a
 * built-in default, and moves them between a Parcel, a Map, a JSONObject and a copy. A JSONObject
 * is turned into a Map, and the map constructor reads each field under its own name through
 * text(), which falls back to the default when the key is absent. toJson writes the same 34 names
 * back, so reading and writing must keep identical key strings and identical default literals. A
 * key spelt differently on one side is never reported; it just leaves that field at its default.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The texts of the document data extractor screen. A configuration text "?name" shows the value of the field
 * "name": one field for each key that the screen configuration's defaults name; the JSON form has one entry per field.
 */
@Parcelize
data class DocumentDataExtractorScreenTextLocalization(
    var topBarTitle: String = "Scan Document",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan your document",
    var introScreenTitle: String = "How to scan a document",
    var introScreenText: String = "Hold the camera over the document so that it fills the finder. The data is extracted automatically.",
    var introScreenDoneButton: String = "Start Scanning",
    var documentUserGuidanceNoDocumentFound: String = "No document found",
    var documentUserGuidanceTooDark: String = "Too dark. Try turning on the flash.",
    var documentUserGuidanceTooSmall: String = "Move closer",
    var documentUserGuidanceBadPerspective: String = "Hold the camera straight",
    var documentUserGuidanceScanningProgress: String = "Scanning…",
    var documentDataExtractorNoDocumentDetectedAlertTitle: String = "No document detected",
    var documentDataExtractorNoDocumentDetectedAlertSubtitle: String = "Place the document in the finder and try again.",
    var documentDataExtractorCantProcessDocumentAlertTitle: String = "Document can't be processed",
    var documentDataExtractorCantProcessDocumentAlertSubtitle: String = "The document could not be read. Try again with better light.",
    var documentDataExtractorUnsupportedDocumentAlertTitle: String = "Unsupported document",
    var documentDataExtractorUnsupportedDocumentAlertSubtitle: String = "This type of document is not supported.",
    var documentDataExtractorScanningTooLongAlertTitle: String = "Scanning takes too long",
    var documentDataExtractorScanningTooLongAlertSubtitle: String = "The data could not be read completely. Try again.",
    var documentDataExtractorAlertRetryButton: String = "Retry",
    var documentDataExtractorAlertCloseScannerButton: String = "Close scanner",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionCloseScannerButton: String = "Close scanner",
    var accessibilityDescriptionRetryButton: String = "Retry",
    var accessibilityDescriptionRetButton: String = "Return",
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) : Parcelable {

    // Each field is looked up under its exact name through text(), and the default literals are
    // repeated here, so they must be kept equal to the primary constructor's defaults. Example: an
    // empty map yields all 34 defaults and equals DocumentDataExtractorScreenTextLocalization(). A
    // map holding only "topBarTitle" to "Scan" yields topBarTitle "Scan" and every other field at
    // its default. Keys in the map that are not field names are never read.
    constructor(source: Map<String, Any?>) : this(
        topBarTitle = source.text("topBarTitle", "Scan Document"),
        topBarCancelButton = source.text("topBarCancelButton", "Cancel"),
        topUserGuidance = source.text("topUserGuidance", "Scan your document"),
        introScreenTitle = source.text("introScreenTitle", "How to scan a document"),
        introScreenText = source.text("introScreenText", "Hold the camera over the document so that it fills the finder. The data is extracted automatically."),
        introScreenDoneButton = source.text("introScreenDoneButton", "Start Scanning"),
        documentUserGuidanceNoDocumentFound = source.text("documentUserGuidanceNoDocumentFound", "No document found"),
        documentUserGuidanceTooDark = source.text("documentUserGuidanceTooDark", "Too dark. Try turning on the flash."),
        documentUserGuidanceTooSmall = source.text("documentUserGuidanceTooSmall", "Move closer"),
        documentUserGuidanceBadPerspective = source.text("documentUserGuidanceBadPerspective", "Hold the camera straight"),
        documentUserGuidanceScanningProgress = source.text("documentUserGuidanceScanningProgress", "Scanning…"),
        documentDataExtractorNoDocumentDetectedAlertTitle = source.text("documentDataExtractorNoDocumentDetectedAlertTitle", "No document detected"),
        documentDataExtractorNoDocumentDetectedAlertSubtitle = source.text("documentDataExtractorNoDocumentDetectedAlertSubtitle", "Place the document in the finder and try again."),
        documentDataExtractorCantProcessDocumentAlertTitle = source.text("documentDataExtractorCantProcessDocumentAlertTitle", "Document can't be processed"),
        documentDataExtractorCantProcessDocumentAlertSubtitle = source.text("documentDataExtractorCantProcessDocumentAlertSubtitle", "The document could not be read. Try again with better light."),
        documentDataExtractorUnsupportedDocumentAlertTitle = source.text("documentDataExtractorUnsupportedDocumentAlertTitle", "Unsupported document"),
        documentDataExtractorUnsupportedDocumentAlertSubtitle = source.text("documentDataExtractorUnsupportedDocumentAlertSubtitle", "This type of document is not supported."),
        documentDataExtractorScanningTooLongAlertTitle = source.text("documentDataExtractorScanningTooLongAlertTitle", "Scanning takes too long"),
        documentDataExtractorScanningTooLongAlertSubtitle = source.text("documentDataExtractorScanningTooLongAlertSubtitle", "The data could not be read completely. Try again."),
        documentDataExtractorAlertRetryButton = source.text("documentDataExtractorAlertRetryButton", "Retry"),
        documentDataExtractorAlertCloseScannerButton = source.text("documentDataExtractorAlertCloseScannerButton", "Close scanner"),
        cameraPermissionEnableCameraTitle = source.text("cameraPermissionEnableCameraTitle", "Camera permission denied!"),
        cameraPermissionEnableCameraExplanation = source.text("cameraPermissionEnableCameraExplanation", "Please allow the usage of the camera to start the scanning process."),
        cameraPermissionEnableCameraButton = source.text("cameraPermissionEnableCameraButton", "Grant permission"),
        cameraPermissionCloseButton = source.text("cameraPermissionCloseButton", "Close"),
        accessibilityDescriptionCancelButton = source.text("accessibilityDescriptionCancelButton", "Cancel"),
        accessibilityDescriptionCloseScannerButton = source.text("accessibilityDescriptionCloseScannerButton", "Close scanner"),
        accessibilityDescriptionRetryButton = source.text("accessibilityDescriptionRetryButton", "Retry"),
        accessibilityDescriptionRetButton = source.text("accessibilityDescriptionRetButton", "Return"),
        accessibilityDescriptionOpenIntroScreenButton = source.text("accessibilityDescriptionOpenIntroScreenButton", "Open introduction screen."),
        accessibilityDescriptionIntroScreenDoneButton = source.text("accessibilityDescriptionIntroScreenDoneButton", "Start scanning"),
        accessibilityDescriptionFlipCameraButton = source.text("accessibilityDescriptionFlipCameraButton", "Flip camera"),
        accessibilityDescriptionCameraPermissionEnableCameraButton = source.text("accessibilityDescriptionCameraPermissionEnableCameraButton", "Tap to grant camera permission"),
        accessibilityDescriptionCameraPermissionCloseButton = source.text("accessibilityDescriptionCameraPermissionCloseButton", "Close screen without granting permission"),
    )

    // The JSON is first turned into a Map, so missing keys get defaults and extra keys are
    // ignored, exactly as in the map constructor.
    constructor(json: JSONObject) : this(json.toMap())

    // Every field is written on every call, whatever value it holds, so a later read finds each
    // key present and never falls back to a default.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Each JSON key is the field's own name, the same string the map constructor passes to
        // text().
        put("topBarTitle", topBarTitle)
        put("topBarCancelButton", topBarCancelButton)
        put("topUserGuidance", topUserGuidance)
        put("introScreenTitle", introScreenTitle)
        put("introScreenText", introScreenText)
        put("introScreenDoneButton", introScreenDoneButton)
        put("documentUserGuidanceNoDocumentFound", documentUserGuidanceNoDocumentFound)
        put("documentUserGuidanceTooDark", documentUserGuidanceTooDark)
        put("documentUserGuidanceTooSmall", documentUserGuidanceTooSmall)
        put("documentUserGuidanceBadPerspective", documentUserGuidanceBadPerspective)
        put("documentUserGuidanceScanningProgress", documentUserGuidanceScanningProgress)
        // The four alert kinds each have a title and a subtitle key, and the retry and
        // close-scanner button keys below are shared by all of them.
        put("documentDataExtractorNoDocumentDetectedAlertTitle", documentDataExtractorNoDocumentDetectedAlertTitle)
        put("documentDataExtractorNoDocumentDetectedAlertSubtitle", documentDataExtractorNoDocumentDetectedAlertSubtitle)
        put("documentDataExtractorCantProcessDocumentAlertTitle", documentDataExtractorCantProcessDocumentAlertTitle)
        put("documentDataExtractorCantProcessDocumentAlertSubtitle", documentDataExtractorCantProcessDocumentAlertSubtitle)
        put("documentDataExtractorUnsupportedDocumentAlertTitle", documentDataExtractorUnsupportedDocumentAlertTitle)
        put("documentDataExtractorUnsupportedDocumentAlertSubtitle", documentDataExtractorUnsupportedDocumentAlertSubtitle)
        put("documentDataExtractorScanningTooLongAlertTitle", documentDataExtractorScanningTooLongAlertTitle)
        put("documentDataExtractorScanningTooLongAlertSubtitle", documentDataExtractorScanningTooLongAlertSubtitle)
        put("documentDataExtractorAlertRetryButton", documentDataExtractorAlertRetryButton)
        put("documentDataExtractorAlertCloseScannerButton", documentDataExtractorAlertCloseScannerButton)
        // The camera-permission keys follow the same rule: the name written here must equal the
        // name the map constructor reads.
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        // Accessibility descriptions are separate keys from the visible button texts above, so
        // changing one never changes the other.
        put("accessibilityDescriptionCancelButton", accessibilityDescriptionCancelButton)
        put("accessibilityDescriptionCloseScannerButton", accessibilityDescriptionCloseScannerButton)
        put("accessibilityDescriptionRetryButton", accessibilityDescriptionRetryButton)
        // The key name is used as it stands, and the map constructor reads the same spelling;
        // renaming it on only one side makes the value drop back to "Return" when read.
        put("accessibilityDescriptionRetButton", accessibilityDescriptionRetButton)
        put("accessibilityDescriptionOpenIntroScreenButton", accessibilityDescriptionOpenIntroScreenButton)
        put("accessibilityDescriptionIntroScreenDoneButton", accessibilityDescriptionIntroScreenDoneButton)
        put("accessibilityDescriptionFlipCameraButton", accessibilityDescriptionFlipCameraButton)
        put("accessibilityDescriptionCameraPermissionEnableCameraButton", accessibilityDescriptionCameraPermissionEnableCameraButton)
        // This is the last of the 34 keys; a newly added field needs a put here as well as a
        // text() call in the map constructor.
        put("accessibilityDescriptionCameraPermissionCloseButton", accessibilityDescriptionCameraPermissionCloseButton)
    }

    // copy() is enough for a full clone because every field is a String. Setting a var on the
    // clone leaves the original unchanged.
    fun clone(): DocumentDataExtractorScreenTextLocalization = copy()
}

/**
 * An absent key gives the default. A present key must map to a String, because the cast throws on
 * null or on any other type instead of falling back.
 */
private fun Map<String, Any?>.text(key: String, default: String): String = if (containsKey(key)) this[key] as String else default

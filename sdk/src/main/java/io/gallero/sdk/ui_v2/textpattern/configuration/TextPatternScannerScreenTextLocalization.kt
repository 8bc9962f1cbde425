/*
 * Holds the scanner screen's texts as mutable String fields with English defaults, each named by
 * its own field. The map constructor starts from those defaults and overwrites only the keys that
 * are present with a non-null value. The JSON constructor converts its input to a map and takes
 * the same path. The object is Parcelable and reaches the screen as the configuration's
 * localization. There the view reads every String field by reflection into a name-to-text map, so
 * a new field here becomes a lookup key with no other change.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import io.gallero.common.toMap

/**
 * The texts of the text pattern scanner screen. A configuration text "?name" shows the value of the field "name":
 * one field for each key that the screen configuration's defaults name (no twin of this class exists).
 */
@Parcelize
data class TextPatternScannerScreenTextLocalization(
    var topBarTitle: String = "Scan Text",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan a single line of text",
    var finderViewUserGuidance: String = "Hold the text in the finder",
    var introScreenTitle: String = "How to scan a line of text",
    var introScreenText: String = "Hold the camera over the text so that the line fits into the finder. The text is read automatically.",
    var introScreenDoneButton: String = "Start Scanning",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var textPatternConfirmationAlertTitle: String = "Is the text correct?",
    var textPatternConfirmationAlertSubmitButton: String = "Submit",
    var textPatternConfirmationAlertCancelButton: String = "Retry",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    var accessibilityDescriptionConfirmationSubmitButton: String = "Submit the scanned text",
    var accessibilityDescriptionConfirmationCancelButton: String = "Scan again",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) : Parcelable {
    /** Reads the keys a plug-in sends (JSON as a map); a missing key keeps its default. */
    constructor(source: Map<String, Any?>) : this() {
        // Each line follows one pattern. A missing key, or a key mapped to null, leaves the
        // default. Any other value must be a String, or the cast throws ClassCastException and
        // construction fails. For example, {"topBarTitle": "Scan"} sets only the title and keeps
        // the other twenty-one defaults.
        source["topBarTitle"]?.let { topBarTitle = it as String }
        source["topBarCancelButton"]?.let { topBarCancelButton = it as String }
        source["topUserGuidance"]?.let { topUserGuidance = it as String }
        source["finderViewUserGuidance"]?.let { finderViewUserGuidance = it as String }
        source["introScreenTitle"]?.let { introScreenTitle = it as String }
        source["introScreenText"]?.let { introScreenText = it as String }
        source["introScreenDoneButton"]?.let { introScreenDoneButton = it as String }
        source["completionOverlaySuccessMessage"]?.let { completionOverlaySuccessMessage = it as String }
        source["textPatternConfirmationAlertTitle"]?.let { textPatternConfirmationAlertTitle = it as String }
        source["textPatternConfirmationAlertSubmitButton"]?.let { textPatternConfirmationAlertSubmitButton = it as String }
        source["textPatternConfirmationAlertCancelButton"]?.let { textPatternConfirmationAlertCancelButton = it as String }
        source["cameraPermissionEnableCameraTitle"]?.let { cameraPermissionEnableCameraTitle = it as String }
        source["cameraPermissionEnableCameraExplanation"]?.let { cameraPermissionEnableCameraExplanation = it as String }
        source["cameraPermissionEnableCameraButton"]?.let { cameraPermissionEnableCameraButton = it as String }
        source["cameraPermissionCloseButton"]?.let { cameraPermissionCloseButton = it as String }
        // The accessibility texts follow the same rule. A value that is present is kept as given,
        // even an empty string, and is not replaced by the default.
        source["accessibilityDescriptionCancelButton"]?.let { accessibilityDescriptionCancelButton = it as String }
        source["accessibilityDescriptionOpenIntroScreenButton"]?.let { accessibilityDescriptionOpenIntroScreenButton = it as String }
        source["accessibilityDescriptionIntroScreenDoneButton"]?.let { accessibilityDescriptionIntroScreenDoneButton = it as String }
        source["accessibilityDescriptionConfirmationSubmitButton"]?.let { accessibilityDescriptionConfirmationSubmitButton = it as String }
        source["accessibilityDescriptionConfirmationCancelButton"]?.let { accessibilityDescriptionConfirmationCancelButton = it as String }
        source["accessibilityDescriptionCameraPermissionEnableCameraButton"]?.let { accessibilityDescriptionCameraPermissionEnableCameraButton = it as String }
        source["accessibilityDescriptionCameraPermissionCloseButton"]?.let { accessibilityDescriptionCameraPermissionCloseButton = it as String }
    }

    // Converts the JSON with the common toMap helper and reuses the map constructor, so both entry
    // points apply the same defaults and casts. A nested object or a number under a text key fails
    // the String cast.
    constructor(json: JSONObject) : this(json.toMap())
}

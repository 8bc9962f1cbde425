/*
 * Holds every user-visible string of the check scanner screen as a mutable field with an English
 * default. The map constructor overwrites a field only when its key is present with a non-null
 * value. The screen collects these fields by reflection, field name to value, so each field's name
 * is the key that a configuration text "?name" refers to. Renaming a field therefore breaks every
 * "?name" reference to it, including the defaults in the screen and intro configurations.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import io.gallero.common.toMap

/**
 * The texts of the check scanner screen. A configuration text "?name" shows the value of the field "name".
 * Fields and defaults as in the multiplatform twin of this class (`kmp.ui_v2.check.configuration`).
 */
@Parcelize
data class CheckScannerScreenTextLocalization(
    var topBarTitle: String = "Check Scanner",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Point the camera at the check",
    var finderViewUserGuidance: String = "Looking for check...",
    var introScreenTitle: String = "How to scan a check",
    var introScreenDoneButton: String = "Start Scanning",
    var introScreenText: String =
        ("This scanner reads the MICR (Magnetic Ink Character Recognition) line – the numbers and " +
            "characters printed at the bottom of your check.\n" +
            "\n" +
            "To scan, place the check on a flat, well-lit surface and position your camera so the " +
            "entire check is within the frame. The check data will be automatically extracted.\n" +
            "Tap 'Start Scanning' to begin."),
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open Check Scanner introduction",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start check scanning",
    var accessibilityDescriptionCancelButton: String = "Cancel check scanning",
    var accessibilityDescriptionRetryButton: String = "Retry check scanning",
    var accessibilityDescriptionCloseScannerButton: String = "Close check scanner",
    var checkAlertRetryButton: String = "Retry",
    var checkAlertCloseScannerButton: String = "Close Scanner",
    var checkNoCheckDetectedAlertTitle: String = "No check detected",
    var checkNoCheckDetectedAlertSubtitle: String =
        ("The scanner couldn't detect the check. Please ensure the check is valid, " +
            "well-lit, and fully visible, then try again."),
    var checkImageNotGoodAlertTitle: String = "Check not recognized",
    var checkImageNotGoodAlertSubtitle: String =
        ("Make sure the check is valid, well-lit, and fully visible. Then try again."),
    var accessibilityDescriptionFlashButton: String = "Toggle flash",
    var accessibilityStateFlashOnButton: String = "On",
    var accessibilityStateFlashOffButton: String = "Off",
    var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    var accessibilityStateFlipCameraBackButton: String = "Back",
    var accessibilityStateFlipCameraFrontButton: String = "Front",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String =
        "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String =
        "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String =
        "Close screen without granting permission",
    var checkUserGuidanceNoCheckFound: String = "Looking for check...",
    var checkUserGuidanceScanningProgress: String = "Scanning the check...",
    var checkUserGuidanceTooDark: String = "Too dark. Please turn on a light.",
    var checkUserGuidanceTooSmall: String = "Please move closer to the check.",
    var checkUserGuidanceBadPerspective: String = "Please hold your device straight over the check.",
) : Parcelable {
    /** Reads the keys a plug-in sends (JSON as a map); a missing key keeps its default. */
    constructor(source: Map<String, Any?>) : this() {
        // Every key follows the same rule: absent or null keeps the default, and a non-String
        // value throws ClassCastException. Keys with no matching field are ignored.
        source["topBarTitle"]?.let { topBarTitle = it as String }
        source["topBarCancelButton"]?.let { topBarCancelButton = it as String }
        source["topUserGuidance"]?.let { topUserGuidance = it as String }
        // No "?finderViewUserGuidance" text is referenced by the screen code here. The bottom
        // status line uses the checkUserGuidance fields instead.
        source["finderViewUserGuidance"]?.let { finderViewUserGuidance = it as String }
        source["introScreenTitle"]?.let { introScreenTitle = it as String }
        source["introScreenDoneButton"]?.let { introScreenDoneButton = it as String }
        // The string is stored exactly as received. Line breaks such as "\n" in the default pass
        // through to the intro dialog's Text unchanged.
        source["introScreenText"]?.let { introScreenText = it as String }
        // Reached through the success overlay's configuration as
        // "?completionOverlaySuccessMessage".
        source["completionOverlaySuccessMessage"]?.let { completionOverlaySuccessMessage = it as String }
        // The accessibility description fields are filled in the same way. The screen
        // configuration points to them by name, for example
        // "?accessibilityDescriptionOpenIntroScreenButton" on the top bar's intro button.
        source["accessibilityDescriptionOpenIntroScreenButton"]?.let { accessibilityDescriptionOpenIntroScreenButton = it as String }
        source["accessibilityDescriptionIntroScreenDoneButton"]?.let { accessibilityDescriptionIntroScreenDoneButton = it as String }
        source["accessibilityDescriptionCancelButton"]?.let { accessibilityDescriptionCancelButton = it as String }
        source["accessibilityDescriptionRetryButton"]?.let { accessibilityDescriptionRetryButton = it as String }
        source["accessibilityDescriptionCloseScannerButton"]?.let { accessibilityDescriptionCloseScannerButton = it as String }
        // The retry and close-scanner labels are shared by both alert dialogs, because the
        // alertDialog helper references the same two keys for each.
        source["checkAlertRetryButton"]?.let { checkAlertRetryButton = it as String }
        source["checkAlertCloseScannerButton"]?.let { checkAlertCloseScannerButton = it as String }
        // Each alert's title and subtitle pair is passed into the alertDialog helper as its
        // "?name" keys.
        source["checkNoCheckDetectedAlertTitle"]?.let { checkNoCheckDetectedAlertTitle = it as String }
        source["checkNoCheckDetectedAlertSubtitle"]?.let { checkNoCheckDetectedAlertSubtitle = it as String }
        source["checkImageNotGoodAlertTitle"]?.let { checkImageNotGoodAlertTitle = it as String }
        source["checkImageNotGoodAlertSubtitle"]?.let { checkImageNotGoodAlertSubtitle = it as String }
        source["accessibilityDescriptionFlashButton"]?.let { accessibilityDescriptionFlashButton = it as String }
        // The On/Off state strings and the Back/Front state strings below come in pairs. Replacing
        // only one half of a pair leaves the other at its English default.
        source["accessibilityStateFlashOnButton"]?.let { accessibilityStateFlashOnButton = it as String }
        source["accessibilityStateFlashOffButton"]?.let { accessibilityStateFlashOffButton = it as String }
        source["accessibilityDescriptionZoomButton"]?.let { accessibilityDescriptionZoomButton = it as String }
        source["accessibilityDescriptionFlipCameraButton"]?.let { accessibilityDescriptionFlipCameraButton = it as String }
        source["accessibilityStateFlipCameraBackButton"]?.let { accessibilityStateFlipCameraBackButton = it as String }
        source["accessibilityStateFlipCameraFrontButton"]?.let { accessibilityStateFlipCameraFrontButton = it as String }
        // The camera permission texts feed the default cameraPermission screen of the screen
        // configuration.
        source["cameraPermissionEnableCameraTitle"]?.let { cameraPermissionEnableCameraTitle = it as String }
        source["cameraPermissionEnableCameraExplanation"]?.let { cameraPermissionEnableCameraExplanation = it as String }
        source["cameraPermissionEnableCameraButton"]?.let { cameraPermissionEnableCameraButton = it as String }
        source["cameraPermissionCloseButton"]?.let { cameraPermissionCloseButton = it as String }
        source["accessibilityDescriptionCameraPermissionEnableCameraButton"]?.let { accessibilityDescriptionCameraPermissionEnableCameraButton = it as String }
        source["accessibilityDescriptionCameraPermissionCloseButton"]?.let { accessibilityDescriptionCameraPermissionCloseButton = it as String }
        // The five checkUserGuidance fields are the texts that statusText picks from the
        // detector's status. Any unmatched status falls through to
        // checkUserGuidanceScanningProgress.
        source["checkUserGuidanceNoCheckFound"]?.let { checkUserGuidanceNoCheckFound = it as String }
        source["checkUserGuidanceScanningProgress"]?.let { checkUserGuidanceScanningProgress = it as String }
        source["checkUserGuidanceTooDark"]?.let { checkUserGuidanceTooDark = it as String }
        source["checkUserGuidanceTooSmall"]?.let { checkUserGuidanceTooSmall = it as String }
        source["checkUserGuidanceBadPerspective"]?.let { checkUserGuidanceBadPerspective = it as String }
    }

    // Goes through toMap, so JSON is read with the same absent and null rules as the map
    // constructor.
    constructor(json: JSONObject) : this(json.toMap())
}

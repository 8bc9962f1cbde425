package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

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
) : Parcelable

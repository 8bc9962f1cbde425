package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The texts of the VIN scanner screen. A configuration text "?name" shows the value of the field "name":
 * one field for each key that the screen configuration's defaults name (no twin of this class exists).
 */
@Parcelize
data class VinScannerScreenTextLocalization(
    var topBarTitle: String = "Scan VIN",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan a vehicle identification number",
    var finderViewUserGuidance: String = "Hold the VIN in the finder",
    var introScreenTitle: String = "How to scan a VIN",
    var introScreenText: String = "Hold the camera over the vehicle identification number so that it fits into the finder. The VIN is read automatically.",
    var introScreenDoneButton: String = "Start Scanning",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var vinConfirmationAlertTitle: String = "Is the VIN correct?",
    var vinConfirmationAlertSubmitButton: String = "Submit",
    var vinConfirmationAlertCancelButton: String = "Retry",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    var accessibilityDescriptionConfirmationSubmitButton: String = "Submit the scanned VIN",
    var accessibilityDescriptionConfirmationCancelButton: String = "Scan again",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) : Parcelable

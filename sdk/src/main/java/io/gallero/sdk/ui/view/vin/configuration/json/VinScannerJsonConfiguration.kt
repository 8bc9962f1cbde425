package io.gallero.sdk.ui.view.vin.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property is a nullable var without a default, so a caller must pass each of the 31
 * constructor arguments, null included. As a data class, equals, hashCode and copy cover all of
 * them, and reassigning a property on an instance held in a hash-based set or map key changes its
 * hash.
 */
data class VinScannerJsonConfiguration(
    var version: String?,
    var screen: String?,

    // Camera
    var cameraModule: JsonCameraModule?,

    // UI
    var cameraOverlayColor: JsonColor?,

    var cancelButtonTitle: String?,
    var cancelButtonHidden: Boolean?,

    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,

    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var finderTextHintColor: JsonColor?,

    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,

    var orientationLockMode: JsonOrientationLockMode?,

    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,

    // Scanner properties
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int?,
    var maximumNumberOfAccumulatedFrames: Int?,

    // Resolution limit for OCR
    var ocrResolutionLimit: Long?,

    // Controls whether the screen's text buttons should use all caps.
    var useButtonsAllCaps: Boolean?,

    // Replace cancel button with an icon.
    var replaceCancelButtonWithIcon: Boolean?,

    // Sets the camera preview mode
    var cameraPreviewMode: JsonCameraPreviewMode?,

    // Sets the ratio for the camera preview
    var aspectRatio: JsonAspectRatio?,

    // Sets the guidance text shown to the user
    var guidanceText: String?,

    // Sets the delay applied on significant shake
    var significantShakeDelay: Long?
)

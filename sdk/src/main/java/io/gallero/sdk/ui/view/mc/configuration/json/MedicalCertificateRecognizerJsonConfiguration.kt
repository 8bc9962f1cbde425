/*
 * Holds the settings for a medical certificate recognizer screen as one mutable value: camera and
 * flash, finder overlay, top bar, user guidance, recognition output options, an error dialog and
 * camera preview mode. Colors, styles, aspect ratios and modes use types from the shared JSON
 * configuration package.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonDialogButtonStyle
import io.gallero.sdk.ui.configuration.json.JsonDialogStyle
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property is nullable and has no default, so a caller must pass each argument, with null
 * for an absent setting. Equality, hashing and copy cover all listed properties. Because they are
 * var, changing one after an instance goes into a hash-based collection changes its hash there.
 */
data class MedicalCertificateRecognizerJsonConfiguration(

    var version: String?,
    var screen: String?,

    var cameraModule: JsonCameraModule?,

    var cameraOverlayColor: JsonColor?,

    var cancelButtonTitle: String?,

    var cancelButtonHidden: Boolean?,

    var enableCameraButtonTitle: String?,

    var enableCameraExplanationText: String?,

    var finderLineColor: JsonColor?,

    var finderLineWidth: Double?,

    var flashButtonHidden: Boolean?,

    var flashButtonTitle: String?,

    var flashEnabled: Boolean?,

    var orientationLockMode: JsonOrientationLockMode?,

    var topBarBackgroundColor: JsonColor?,

    var topBarButtonsActiveColor: JsonColor?,

    var topBarButtonsInactiveColor: JsonColor?,

    var useButtonsAllCaps: Boolean?,

    var userGuidanceBackgroundColor: JsonColor?,

    var userGuidanceTextColor: JsonColor?,

    var userGuidanceHidden: Boolean?,

    // MC recognizer SDK specific configuration

    var recognizePatientInfo: Boolean?,
    var returnCroppedDocumentImage: Boolean?,

    // Error Dialog
    var errorDialogStyle: JsonDialogStyle?,
    var errorDialogTitle: String?,
    var errorDialogAccentColor: JsonColor?,
    var errorDialogMessage: String?,
    var errorDialogOkButton: String?,
    var errorDialogOkButtonFilled: Boolean?,
    var errorDialogOkButtonFilledTextColor: JsonColor?,
    var errorDialogButtonStyle: JsonDialogButtonStyle?,

    var showFinderOverlay: Boolean?,

    var userGuidanceStrings: JsonMedicalCertificateUserGuidanceStrings?,

    // Camera Preview Mode

    var cameraPreviewMode: JsonCameraPreviewMode?,

    var finderAspectRatio: JsonAspectRatio?,
    var finderSecondaryAspectRatio: JsonAspectRatio?

)

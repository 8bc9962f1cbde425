/*
 * Holds the settings for a medical certificate recognizer screen in one flat data class: button
 * and dialog texts, colors, camera and flash switches, error dialog options and user guidance
 * strings. Every property is a nullable var, so an instance can carry only some values, and each
 * can be changed after construction.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonInterfaceOrientation

/**
 * As a data class it gets equals, hashCode, toString and copy over every property listed, so two
 * instances with the same values compare equal.
 */
data class MedicalCertificateRecognizerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var cameraModule: JsonCameraModule?,
    var cameraOverlayColor: JsonColor?,
    var cancelButtonTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var interfaceOrientation: JsonInterfaceOrientation?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var useButtonsAllCaps: Boolean?,
    var userGuidanceBackgroundColor: JsonColor?,
    var userGuidanceTextColor: JsonColor?,
    var recognizePatientInfo: Boolean?,
    var returnCroppedDocumentImage: Boolean?,
    var errorDialogTitle: String?,
    var errorDialogMessage: String?,
    var errorDialogOkButton: String?,
    var errorDialogAccentColor: JsonColor?,
    var errorDialogOkButtonFilled: Boolean?,
    var errorDialogOkButtonFilledTextColor: JsonColor?,
    var showFinderOverlay: Boolean?,
    var userGuidanceStrings: JsonMedicalCertificateUserGuidanceStrings?,
)

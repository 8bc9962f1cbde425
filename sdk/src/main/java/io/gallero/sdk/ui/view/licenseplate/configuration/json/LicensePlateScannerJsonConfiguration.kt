/*
 * Holds the settings for a license-plate scanner screen as one flat, mutable record whose fields
 * are all nullable, with colors, dialog styles, camera module, preview mode and orientation lock
 * held in JSON wrapper types.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonDialogButtonStyle
import io.gallero.sdk.ui.configuration.json.JsonDialogStyle
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor property. No
 * property has a default, so each construction must pass every argument, null included, and copy
 * is the short way to change a few fields. Every property is a var, so holders of a shared
 * instance see each other's changes. A mutated instance also gets a new hashCode, so an instance
 * kept as a hash key must not be changed.
 */
data class LicensePlateScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var cameraModule: JsonCameraModule?,
    var cameraOverlayColor: JsonColor?,
    var cancelButtonTitle: String?,
    var cancelButtonHidden: Boolean?,
    var confirmationDialogStyle: JsonDialogStyle?,
    var confirmationDialogConfirmButtonStyle: JsonDialogButtonStyle?,
    var confirmationDialogRetryButtonStyle: JsonDialogButtonStyle?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var finderTextHint: String?,
    var finderTextHintColor: JsonColor?,
    var finderPreferredHeight: Double?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var minNumberOfRequiredFramesWithEqualRecognitionResult: Int?,
    var maximumNumberOfAccumulatedFrames: Int?,
    var useButtonsAllCaps: Boolean?,
    var significantShakeDelay: Long?,
    var scanStrategy: LicensePlateScanStrategy?,
    var confirmationDialogTitle: String?,
    var confirmationDialogMessage: String?,
    var confirmationDialogConfirmButtonTitle: String?,
    var confirmationDialogRetryButtonTitle: String?,
    var confirmationDialogAccentColor: JsonColor?,
    var confirmationDialogConfirmButtonFilled: Boolean?,
    var confirmationDialogConfirmButtonFilledTextColor: JsonColor?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?
)

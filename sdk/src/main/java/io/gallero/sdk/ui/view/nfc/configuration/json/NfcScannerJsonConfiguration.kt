/*
 * Holds the settings for an NFC scanner screen, covering texts, colors, camera and flash options,
 * as one Kotlin data class whose properties are all nullable and mutable.
 */
package io.gallero.sdk.ui.view.nfc.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * None of the 31 constructor parameters has a default, so every caller must pass each one, using
 * null where a value is absent. Equality, hashCode and copy() cover all of them, and because they
 * are vars, changing one after the object is placed in a hash-based set or map changes its hash.
 */
data class NfcScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var cameraModule: JsonCameraModule?,
    var cameraOverlayColor: JsonColor?,
    var cancelButtonTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var finderTextHint: String?,
    var finderTextHintColor: JsonColor?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var successBeepEnabled: Boolean?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var useButtonsAllCaps: Boolean?,
    var scanPassportTitle: String?,
    var holdOverTheChipTitle: String?,
    var downloadingDataTitle: String?,
    var downloadErrorTitle: String?,
    var authenticationErrorTitle: String?,
    var chipDisabledErrorTitle: String?,
    var noChipErrorTitle: String?,
    var retryButtonTitle: String?,
    var progressBarColor: JsonColor?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?
)

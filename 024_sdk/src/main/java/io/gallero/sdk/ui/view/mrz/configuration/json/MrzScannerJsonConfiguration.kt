package io.gallero.sdk.ui.view.mrz.configuration.json

import io.gallero.sdk.ui.configuration.json.CameraModule
import io.gallero.sdk.ui.configuration.json.Color
import io.gallero.sdk.ui.configuration.json.FinderAspectRatio
import io.gallero.sdk.ui.configuration.json.InterfaceOrientation

/**
 * Every property is nullable but has no default, so callers must pass all 21 arguments, even null
 * ones. The properties are mutable and feed equals and hashCode, so changing one changes the hash.
 */
data class MrzScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var cameraModule: CameraModule?,
    var cameraOverlayColor: Color?,
    var cancelButtonTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var finderLineColor: Color?,
    var finderLineWidth: Double?,
    var finderTextHint: String?,
    var finderTextHintColor: Color?,
    var finderAspectRatio: FinderAspectRatio?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var interfaceOrientation: InterfaceOrientation?,
    var successBeepEnabled: Boolean?,
    var topBarBackgroundColor: Color?,
    var topBarButtonsActiveColor: Color?,
    var topBarButtonsInactiveColor: Color?,
    var useButtonsAllCaps: Boolean?
)

/*
 * Holds the settings for an MRZ scanner screen in one data class; every field is a nullable var,
 * so any setting can be left unset or changed after the object is built.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.InterfaceOrientation

/**
 * No parameter has a default, so each constructor call must pass all twenty-one values, with null
 * for unset ones; the generated equals and hashCode use every field.
 */
data class MrzScannerJsonConfiguration(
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
    var finderAspectRatio: JsonFinderAspectRatio?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var interfaceOrientation: InterfaceOrientation?,
    var successBeepEnabled: Boolean?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var useButtonsAllCaps: Boolean?
)

/*
 * Holds the text data scanner settings (camera, finder, flash, top bar, word box highlight, frame
 * thresholds and OCR options) as one value object whose every field may be null.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.configuration.json.CameraModule
import io.gallero.sdk.ui.configuration.json.Color
import io.gallero.sdk.ui.configuration.json.InterfaceOrientation

/**
 * No parameter has a default, so each caller passes all 25 values, with null for any unset one.
 * Equality, hashCode and copy cover every field, and all fields are vars, so changing one alters
 * the hash.
 */
data class TextDataScannerJsonConfiguration(
    var version: String?,
    var screen: String?,

    var cameraModule: CameraModule?,
    var cameraOverlayColor: Color?,

    var cancelButtonTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,

    var finderLineColor: Color?,
    var finderLineWidth: Double?,
    var finderTextHintColor: Color?,

    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,

    var interfaceOrientation: InterfaceOrientation?,

    var topBarBackgroundColor: Color?,
    var topBarButtonsActiveColor: Color?,
    var topBarButtonsInactiveColor: Color?,

    var wordBoxHighlightColor: Color?,
    var wordBoxHighlightEnabled: Boolean?,

    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int?,
    var maximumNumberOfAccumulatedFrames: Int?,

    var supportedLanguages: List<String>?,
    var ocrResolutionLimit: Long?,
    var useButtonsAllCaps: Boolean?,

    var textDataScannerStep: TextDataScannerStep?
)

/*
 * Holds the options for a text data scanner screen as one Parcelable value, so it can be passed
 * between Android components in a Bundle or Intent. The options cover camera and overlay setup,
 * colors, button labels, OCR frame counts, languages and step settings. Every property is a
 * nullable var, so any option can be left absent or changed after construction.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from the primary constructor, so every property listed
 * here is written and restored, and a new constructor property is included without extra code.
 * Only touchToFocusEnabled has a default, so callers must pass every other argument, even if it is
 * null.
 */
@Parcelize
data class TextDataScannerJsonConfiguration(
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
    var finderTextHintColor: JsonColor?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var wordBoxHighlightColor: JsonColor?,
    var wordBoxHighlightEnabled: Boolean?,
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int?,
    var maximumNumberOfAccumulatedFrames: Int?,
    var supportedLanguages: List<String>?,
    var ocrResolutionLimit: Long?,
    var useButtonsAllCaps: Boolean?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var textDataScannerStep: JsonTextDataScannerStep?,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable

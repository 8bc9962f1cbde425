package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The [TextDataScannerJsonConfiguration] represents the JSON format of the text data scanner configuration.
 */
@Parcelize
data class TextDataScannerJsonConfiguration(

    /**
     * Json configuration version.
     */
     var version: String? = null,

    /**
     * The Screen type.
     */
    var screen: String? = null,

    /**
     * Specifies which camera should be used.
     */
    var cameraModule: JsonCameraModule? = null,

    /**
     * Specifies the overlay color of the camera screen.
     */
    var cameraOverlayColor: JsonColor? = null,

    /**
     * Specifies the title of the close button.
     */
    var cancelButtonTitle: String? = null,

    /**
     * Specifies the title of the Enable button.
     */
    var enableCameraButtonTitle: String? = null,

    /**
     * Specifies the enable camera explanation text.
     */
    var enableCameraExplanationText: String? = null,

    /**
     * Specifies the lines color of the finder.
     */
    var finderLineColor: JsonColor? = null,

    /**
     * Specifies the lines width of the finder.
     */
    var finderLineWidth: Double? = null,

    /**
     * Specifies the color of the finder text hint.
     */
    var finderTextHintColor: JsonColor? = null,

    /**
     * Specifies if the flash is enabled.
     */
    var flashEnabled: Boolean? = null,

    /**
     * Specifies if the orientation of user interface toggles according to the device orientation.
     */
    var orientationLockMode: JsonOrientationLockMode? = null,

    /**
     * Specifies the color of the top bar background view color.
     */
    var topBarBackgroundColor: JsonColor? = null,

    /**
     * Specifies the color of the top bar active views like icons and text.
     */
    var topBarButtonsActiveColor: JsonColor? = null,

    /**
     * Specifies the color of the top bar inactive views like icons and text.
     */
    var topBarButtonsInactiveColor: JsonColor? = null,

    /**
     * Specifies the color of the word box highlight.
     */
    var wordBoxHighlightColor: JsonColor? = null,

    /**
     * Specifies if word boxes should be highlighted.
     */
    var wordBoxHighlightEnabled: Boolean? = null,

    /**
     * Defines the minimum number of frames with an equal recognition result that are required.
     */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int? = null,

    /**
     * Defines the maximum number of accumulated frames.
     */
    var maximumNumberOfAccumulatedFrames: Int? = null,

    /**
     * Defines the OCR resolution limit.
     */
    var ocrResolutionLimit: Long? = null,

    /**
     * Set all caps style for buttons titles.
     */
    var useButtonsAllCaps: Boolean? = null,

    /**
     * Should cancel button shown as icon or text.
     */
    var replaceCancelButtonWithIcon: Boolean? = null,

    /**
     * Defines the camera preview mode.
     */
    var cameraPreviewMode: JsonCameraPreviewMode? = null,

    /**
     * Specifies if touch to focus is enabled.
     */
    var touchToFocusEnabled: Boolean? = null,

    /**
     * Setup the text data scanner step.
     */
    var textDataScannerStep: JsonTextDataScannerStep? = null

) : Parcelable

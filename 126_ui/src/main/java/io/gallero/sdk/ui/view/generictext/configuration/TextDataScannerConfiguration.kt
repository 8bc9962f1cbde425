package io.gallero.sdk.ui.view.generictext.configuration

import androidx.annotation.ColorInt
import androidx.annotation.Px

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.io.Serializable

/**
 * Holds scanner options as key/value entries. Only options whose setter was called are present,
 * and calling a setter again replaces the earlier value for that key.
 */
class TextDataScannerConfiguration {

    /**
     * Keys are the TextDataScannerConfigurationParams key strings. Values must be Serializable, so
     * CameraOrientationMode and CameraModule have to be Serializable for their setters to compile.
     */
    val dataScannerConfiguration: MutableMap<String, Serializable> = hashMapOf()

    /**
     * Sets the flash enabled at the start of the data scanner.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Configures the orientation lock feature.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        // The enum value itself is stored, not its name string.
        dataScannerConfiguration[TextDataScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Selects the camera module to use.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Color of the top action bar background.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Color of the top action bar buttons.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    /**
     * Color of the top action bar buttons when disabled.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Color of the finder overlay.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            cameraOverlayColor
    }

    /**
     * Line width of the finder.
     */
    fun setFinderLineWidth(@Px finderLineWidth: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    /**
     * Color of the finder line.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_COLOR.key] =
            finderLineColor
    }

    /**
     * Color of the text inside the finder.
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] =
            finderTextHintColor
    }

    /** Customize cancel button text. */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /** Customize the Camera Explanation Text. */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /** Customize the Enable Camera Button Title. */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Changes the highlight color of the recognized word boxes that will be used if word box highlighting is enabled.
     */
    fun setWordBoxHighlightColor(@ColorInt color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR.key] =
            color
    }

    /**
     * When this property is set to "true", filled rectangles similar to "highlighted text" are drawn over each recognized word on the live preview.
     */
    fun setWordBoxHighlightEnabled(enabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED.key] =
            enabled
    }

    /**
     * Sets how many consecutive equal recognition results need to be detected before returning the final result.
     */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(
        numberOfFrames: Int
    ) {
        // Stored as given with no range check, so zero or negative counts are passed on unchanged.
        dataScannerConfiguration[TextDataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT.key] =
            numberOfFrames
    }

    /**
     * Sets the maximum number of frames that get accumulated and linked for creating the result.
     */
    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        // Stored as given with no range check against the minimum-equal-frames setting.
        dataScannerConfiguration[TextDataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key] =
            numberOfFrames
    }

    /**
     * All supported languages of the detector, stored as their OCR blob language tags.
     */
    fun setSupportedLanguages(supportedLanguages: Set<Language>) {
        // Stored as an array of tags, not as Language values. An empty set stores an empty array,
        // and the element order follows the set's iteration order.
        dataScannerConfiguration[TextDataScannerConfigurationParams.SUPPORTED_LANGUAGES.key] =
            supportedLanguages.map { it.ocrBlobLanguageTag }.toTypedArray()
    }

    /**
     * Set a custom value for the highest edge of the incoming image, which maintains the original aspect ratio.
     */
    fun setOcrResolutionLimit(@Px ocrResolutionLimit: Int) {
        // The @Px annotation is only a lint hint. No bound is enforced here, so zero or negative
        // values are stored as passed.
        dataScannerConfiguration[TextDataScannerConfigurationParams.OCR_RESOLUTION_LIMIT.key] =
            ocrResolutionLimit
    }

    /**
     * If set to false, button text will not convert to ALL CAPS.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            allCaps
    }

}

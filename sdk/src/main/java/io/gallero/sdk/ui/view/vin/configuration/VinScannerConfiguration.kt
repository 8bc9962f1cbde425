/*
 * Collects VIN scanner options into a string-keyed map of Serializable values, either through one
 * setter per option or by parsing JSON. Each setter writes its value under the key of one
 * VinScannerConfigurationParams constant, and vinScannerConfig hands that map out. fromJson parses
 * text into a VinScannerJsonConfiguration and passes it to modifyFromJsonConfiguration, which
 * calls the setters for the fields the JSON supplied. Setter calls and JSON merging can be mixed
 * in any order, and the last write for a key wins.
 */
package io.gallero.sdk.ui.view.vin.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.vin.R

import java.io.Serializable
import java.util.HashMap

class VinScannerConfiguration {
    /**
     * Holds only options that were set, so a missing key means the option was never given. Every
     * value must be Serializable, as the map's value type requires.
     */
    private val config = HashMap<String, Serializable>()

    /**
     * Returns the backing map itself under a read-only type, not a copy, so setter calls made
     * after reading it still show up in it.
     */
    val vinScannerConfig: Map<String, Serializable>
        get() = config

    fun setFlashEnabled(flashEnabled: Boolean) {
        config[VinScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        config[VinScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        config[VinScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        config[VinScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        config[VinScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        config[VinScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        config[VinScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        config[VinScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    fun setFinderLineWidth(@Px finderLineWidth: Int) {
        config[VinScannerConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        config[VinScannerConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        config[VinScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        config[VinScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle

    }

    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        config[VinScannerConfigurationParams.CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        config[VinScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        config[VinScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        config[VinScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT.key] = numberOfFrames
    }

    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        config[VinScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key] = numberOfFrames
    }

    fun setOcrResolutionLimit(@Px ocrResolutionLimit: Int) {
        config[VinScannerConfigurationParams.OCR_RESOLUTION_LIMIT.key] = ocrResolutionLimit
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        config[VinScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        config[VinScannerConfigurationParams.FINDER_ASPECT_RATIO.key] = finderAspectRatio
    }

    fun setSignificantShakeDelay(significantShakeDelay: Long) {
        config[VinScannerConfigurationParams.SIGNIFICANT_SHAKE_DELAY.key] = significantShakeDelay
    }

    fun setGuidanceText(guidanceText: String) {
        config[VinScannerConfigurationParams.GUIDANCE_TEXT.key] = guidanceText
    }

    /**
     * Passes each non-null field of jsonConfig to the matching setter, converting JSON-side types
     * with toSdk or toInt first. Fields left null leave any value already stored for that key
     * untouched, so JSON can be layered on top of earlier setter calls, and no key is ever removed
     * here.
     */
    fun modifyFromJsonConfiguration(jsonConfig: VinScannerJsonConfiguration) {
        jsonConfig.flashEnabled?.let(::setFlashEnabled)
        jsonConfig.orientationLockMode?.toSdk()?.let(::setOrientationLockMode)
        jsonConfig.cameraModule?.toSdk()?.let(::setCameraModule)
        jsonConfig.cameraPreviewMode?.toSdk()?.let(::setCameraPreviewMode)
        jsonConfig.topBarBackgroundColor?.toSdk()?.let(::setTopBarBackgroundColor)
        // The JSON's active-button color is stored under TOP_BAR_BUTTONS_COLOR, the same key that
        // setTopBarButtonsColor writes.
        jsonConfig.topBarButtonsActiveColor?.toSdk()?.let(::setTopBarButtonsColor)
        jsonConfig.topBarButtonsInactiveColor?.toSdk()?.let(::setTopBarButtonsInactiveColor)
        jsonConfig.cameraOverlayColor?.toSdk()?.let(::setCameraOverlayColor)
        // Line width here and the OCR resolution limit below are narrowed with toInt before they
        // are stored as pixel Ints.
        jsonConfig.finderLineWidth?.toInt()?.let(::setFinderLineWidth)
        jsonConfig.finderLineColor?.toSdk()?.let(::setFinderLineColor)
        jsonConfig.finderTextHintColor?.toSdk()?.let(::setFinderTextHintColor)
        jsonConfig.cancelButtonTitle?.let(::setCancelButtonTitle)
        // Only true stores the bundled back-arrow drawable. False or null leaves any earlier icon
        // in place, and a cancelButtonTitle from the same JSON is still stored alongside it.
        jsonConfig.replaceCancelButtonWithIcon?.let { if (it) setCancelButtonIcon(R.drawable.gallero_arrow_back_24) }
        jsonConfig.enableCameraButtonTitle?.let(::setEnableCameraButtonTitle)
        jsonConfig.enableCameraExplanationText?.let(::setEnableCameraExplanationText)
        jsonConfig.minimumNumberOfRequiredFramesWithEqualRecognitionResult?.let(::setMinimumNumberOfRequiredFramesWithEqualRecognitionResult)
        jsonConfig.maximumNumberOfAccumulatedFrames?.let(::setMaximumNumberOfAccumulatedFrames)
        jsonConfig.ocrResolutionLimit?.toInt()?.let(::setOcrResolutionLimit)
        jsonConfig.useButtonsAllCaps?.let(::setUseButtonsAllCaps)
        jsonConfig.aspectRatio?.toSdk()?.let(::setFinderAspectRatio)
        jsonConfig.significantShakeDelay?.let(::setSignificantShakeDelay)
        jsonConfig.guidanceText?.let(::setGuidanceText)
    }

    companion object {
        /**
         * Always starts from an empty configuration, so only options present in the JSON end up in
         * the map. Malformed JSON makes Gson throw a JsonSyntaxException before any configuration
         * is built.
         */
        fun fromJson(input: String): VinScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val jsonConfig = gson.fromJson(input, VinScannerJsonConfiguration::class.java)
            val configuration = VinScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}

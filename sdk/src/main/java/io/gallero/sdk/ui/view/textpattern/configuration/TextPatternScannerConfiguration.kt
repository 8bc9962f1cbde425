package io.gallero.sdk.ui.view.textpattern.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * Callbacks and drawable resource ids go to nativeConfig. Everything else goes to the JSON-shaped
 * config.
 */
class TextPatternScannerConfiguration internal constructor(
        val config: TextDataScannerJsonConfiguration,
        val nativeConfig: TextPatternScannerNativeConfiguration = TextPatternScannerNativeConfiguration()
) {

    companion object {
        private const val ASSET_JSON_FILE_NAME: String = "TextPatternScreen.json"

        private fun loadDefaultJsonConfig(): TextDataScannerJsonConfiguration {
            val gson = GsonHelper.prepareGson()
            val context = SapSingleton.context

            // The asset is parsed into a map and re-serialized, the same path fromJson takes when
            // it has no overrides.
            val defaultJson = getJsonReader(context, ASSET_JSON_FILE_NAME).use {
                gson.fromJson<MutableMap<String, Any>>(
                        it.readText(),
                        object : TypeToken<MutableMap<String, Any>>() {}.type
                )
            }

            val fullJson = gson.toJson(defaultJson)

            return gson.fromJson(fullJson, TextDataScannerJsonConfiguration::class.java)
        }

        /**
         * Load configuration from JSON string with defaults from asset folder.
         *
         * @return [TextPatternScannerConfiguration] configuration object instance.
         */
        fun fromJson(input: String): TextPatternScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val context = SapSingleton.context

            // use closes the asset reader even when either JSON string fails to parse.
            val jsonConfig = getJsonReader(context, ASSET_JSON_FILE_NAME).use {
                val defaultJson: MutableMap<String, Any> = gson.fromJson(it.readText(), object : TypeToken<MutableMap<String, Any>>() {}.type)

                val partialJson: MutableMap<String, Any> = gson.fromJson(input, object : TypeToken<MutableMap<String, Any>>() {}.type)
                // Only defaultJson is serialized afterwards, so values from input reach the result
                // only through this call's changes to defaultJson.
                updateParameters(partialJson, defaultJson)

                // Going through a string turns the merged untyped map into the typed configuration
                // with the same Gson setup.
                val jsonStr = gson.toJson(defaultJson)

                gson.fromJson(jsonStr, TextDataScannerJsonConfiguration::class.java)
            }

            return TextPatternScannerConfiguration(jsonConfig)
        }

    }

    /**
     * Constructs Configuration with provided initial step object with defaults from asset folder.
     */
    constructor(step: TextPatternScannerStep) : this(
            config = loadDefaultJsonConfig()
    ) {
        step.cleanRecognitionResultCallback?.let {
            // Only the callback's class is stored, not the instance, so state held by the passed
            // object is not carried over.
            nativeConfig.cleanRecognitionResultCallback = it.javaClass
        }
        step.validationCallback?.let {
            nativeConfig.validationCallback = it.javaClass
        }
        // The step is stored in serialized form; later changes to the step object do not reach
        // this configuration.
        config.textDataScannerStep = with(TextPatternScannerStep) { step.toJson() }
    }

    /**
     * Sets the flash enabled state.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        config.flashEnabled = flashEnabled
    }

    /**
     * Sets the locked orientation state.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        config.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * This property defines, if the camera is controlled via the Camera1 API or the Camera2 API.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        config.cameraModule = cameraModule.toJson()
    }

    /**
     * This property defines the camera preview mode
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        config.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Sets the top bar background color.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        config.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Sets the top bar buttons color.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        // This value becomes the active color, next to the separate inactive color.
        config.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * Sets the top bar buttons inactive color.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        config.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Sets the camera overlay color.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        config.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Sets the finder line width. Should be a multiple of `dp`
     * example: 6 * getResources().getDisplayMetrics().density
     */
    fun setFinderLineWidth(@Px finderLineWidth: Int) {
        val context = SapSingleton.context

        val actualLineWidth = if (context != null) {
            val displayMetrics = context.resources.displayMetrics
            (finderLineWidth / displayMetrics.density).roundToInt()
        } else null

        // With no context the width becomes null rather than keeping the raw pixel value.
        config.finderLineWidth = actualLineWidth?.toDouble()
    }

    /**
     * Sets the finder line color.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        config.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Sets the hint text color.
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        config.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    /**
     * Sets the cancel button title.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        config.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Cancel button icon.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // A drawable resource id has no JSON form, so it is kept in nativeConfig.
        nativeConfig.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Explanation text
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        config.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Button title text
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        config.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Sets color for detected word boxes
     */
    fun setWordBoxHighlightColor(@ColorInt color: Int) {
        config.wordBoxHighlightColor = color.toJsonColor()
    }

    /**
     * Switch on/off word box highlighting.
     */
    fun setWordBoxHighlightEnabled(enabled: Boolean) {
        config.wordBoxHighlightEnabled = enabled
    }

    /**
     * Sets the minimum number of required frames with equal recognition results.
     */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        config.minimumNumberOfRequiredFramesWithEqualRecognitionResult = numberOfFrames
    }

    /**
     * Sets the maximum number of accumulation frames.
     */
    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        config.maximumNumberOfAccumulatedFrames = numberOfFrames
    }

    /**
     * Sets the OCR image resolution limit.
     */
    fun setOcrResolutionLimit( @Px ocrResolutionLimit: Int) {
        // Widened to Long to match the config field, so any Int value fits.
        config.ocrResolutionLimit = ocrResolutionLimit.toLong()
    }

    /**
     * Enables/disables all caps.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        config.useButtonsAllCaps = allCaps
    }

    /**
     * Enables/disables touch to focus function.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        config.touchToFocusEnabled = enabled
    }
}

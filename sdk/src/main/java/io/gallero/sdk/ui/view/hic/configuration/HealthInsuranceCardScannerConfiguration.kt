package io.gallero.sdk.ui.view.hic.configuration

import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EhicRecognizerParameters
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * The primary constructor is private, so instances come only from the no-arg constructor or
 * fromJson. Values that go into the JSON configuration live in params; the drawable resource and
 * recognizer parameters live in nativeParams.
 */
class HealthInsuranceCardScannerConfiguration private constructor(
    // for JSON parameters
    val params: HealthInsuranceCardScannerJsonConfiguration,
    // for NON-JSON parameters
    val nativeParams: HealthInsuranceCardScannerNativeConfiguration = HealthInsuranceCardScannerNativeConfiguration(),
) {

    /**
     * Create HealthInsuranceCardScannerConfiguration with parameters which are provided by default in Gallero SDK.
     */
    constructor() : this(
        params = run {
            // read json template file with default configuration
            val gson = GsonHelper.prepareGson()
            // Same template as fromJson, with no input merged, so both paths share one set of
            // defaults.
            val jsonTemplate: MutableMap<String, Any?> = getJsonReader(SapSingleton.context, assetFileJson).use {
                val jsonTxt = it.readText()
                // The template is turned into a map and then re-serialized into the data class,
                // the same two-step conversion fromJson uses.
                gson.fromJson(jsonTxt, object : TypeToken<MutableMap<String, Any?>>() {}.type)
            }
            // load default configuration into data class with JSON parameters
            gson.fromJson(gson.toJson(jsonTemplate), HealthInsuranceCardScannerJsonConfiguration::class.java)
        }
    )

    /**
     * Flash enabled
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    /**
     * Screen orientation mode
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        // Enums and colors are turned into their JSON form before they are stored in params.
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Camera module
     */
    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    /**
     * How camera preview should be presented on the screen
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Top bar background
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Color of enabled buttons and switches.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        // This sets the active button color; the inactive one has its own setter.
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * Color of disabled buttons and switches
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Camera overlay color
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Finder line width.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // The width is divided by the display density and rounded. For example, 5 at density 2
        // gives 5 / 2 = 2.5, which rounds to 3.0. With no context, null is stored.
        val width = SapSingleton.context?.let {
            val metrics: DisplayMetrics = it.resources.displayMetrics
            (finderLineWidth / metrics.density).roundToInt().toDouble()
        }
        // The stored value is the converted width, not the argument as passed.
        params.finderLineWidth = width
    }

    /**
     * Finder line color.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Finder text hint color
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    /**
     * Cancel button title
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Cancel button icon
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Health Insurance Card Recognizer Parameters
     */
    fun setRecognizerParameters(recognizerParameters: EhicRecognizerParameters) {
        // This value is held in nativeParams and never passes through the JSON configuration.
        nativeParams.recognizerParameters = recognizerParameters
    }

    /**
     * Text hint to be shown when no card was found in the camera frame
     */
    fun setFinderTextHint(finderTextHint: String) {
        params.finderTextHint = finderTextHint
    }

    /**
     * This text is used in alert dialog where user can enable camera permission.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * This button is used in alert dialog where user can enable camera permission.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * If detection failed
     */
    fun setDetectionStatusFailedDetectionText(detectionStatusFailedDetectionText: String) {
        params.detectionStatusFailedDetectionText = detectionStatusFailedDetectionText
    }

    /**
     * If detection failed validation
     */
    fun setDetectionStatusFailedValidationText(detectionStatusFailedValidationText: String) {
        params.detectionStatusFailedValidationText = detectionStatusFailedValidationText
    }

    /**
     * If detection succeeded
     */
    fun setDetectionStatusSuccessText(detectionStatusSuccessText: String) {
        params.detectionStatusSuccessText = detectionStatusSuccessText
    }

    /**
     * Whether to use uppercase typography in user interface buttons
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    /**
     * Whether autofocus by touch is enabled or not
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    companion object {
        /**
         * Both construction paths read their defaults from this asset name.
         */
        private const val assetFileJson = "EhicScreen.json"

        /**
         * Create HealthInsuranceCardScannerConfiguration from JSON string.
         */
        fun fromJson(input: String) : HealthInsuranceCardScannerConfiguration {
            // prepare Gson
            val gson = GsonHelper.prepareGson()
            // read json template file with default configuration
            val params = getJsonReader(SapSingleton.context, assetFileJson)
                .use {
                    // The asset is read again on every call, so each result starts from the file's
                    // defaults and never from an earlier configuration. The reader is closed by
                    // use.
                    val jsonTxt = it.readText()
                    // The template is parsed into a generic map so the input map can be merged
                    // into it before the typed conversion.
                    val jsonTemplate: MutableMap<String, Any> = gson.fromJson(jsonTxt, object : TypeToken<MutableMap<String, Any>>() {}.type)
                    // read input json
                    val inputJson: Map<String, Any> = gson.fromJson(input, object : TypeToken<MutableMap<String, Any>>() {}.type)
                    // merge input json into template json
                    updateParameters(inputJson, jsonTemplate)
                    // load merged json to data class
                    gson.run { gson.fromJson(gson.toJson(jsonTemplate), HealthInsuranceCardScannerJsonConfiguration::class.java) }
                }

            // nativeParams is left at its default here, so the cancel icon and recognizer
            // parameters never come from the input string. Only their setters change them.
            return HealthInsuranceCardScannerConfiguration(params = params)
        }
    }

}

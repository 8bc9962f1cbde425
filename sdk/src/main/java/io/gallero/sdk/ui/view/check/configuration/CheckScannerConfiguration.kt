package io.gallero.sdk.ui.view.check.configuration

import androidx.annotation.ColorInt
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.JsonCheckUserGuidanceStrings
import io.gallero.sdk.ui.view.check.configuration.json.toJsonCheckStandard
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.io.readText
import kotlin.io.use
import kotlin.math.roundToInt

/**
 *  CheckScannerFragment configuration class
 */

class CheckScannerConfiguration private constructor(
    val params: CheckScannerJsonConfiguration,
    val nativeParams: CheckScannerNativeConfiguration = CheckScannerNativeConfiguration()
) {

    /**
     * Each instance reads and parses the asset again, so later edits to params do not affect other
     * instances.
     */
    constructor(): this(loadDefaultParams())

    /**
     * Whether the flash toggle button should be shown on the scanner UI.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    /**
     * Supported camera orientation mode for the CheckScanner.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Defines, which camera module should be used.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    /**
     * The home screen CAMERA preview mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Whether scanner should find and return the full image with the detected page.
     */
    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        params.captureHighResolutionImage = captureHighResolutionImage
    }

    /**
     * List of enabled check standards
     */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<CheckStandard>) {
        // The list order is kept, and an empty list is stored as empty.
        params.acceptedCheckStandards = acceptedCheckStandards.map { value -> value.toJsonCheckStandard() }
    }

    /**
     * The background color of the top toolbar and the background color of the camera controls.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * The accent color of icons, text and buttons.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        // This button color is stored as the active color, the counterpart of
        // setTopBarButtonsInactiveColor.
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * The inactive color of icons, text and buttons.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * The line width of the finder, given in pixels and stored in dp.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Converts pixels to dp by dividing by the display density and rounding to whole dp. For
        // example, 6 px at density 3.0 gives 6 / 3 = 2.0. When SapSingleton.context is null, the
        // stored width becomes null instead.
        params.finderLineWidth = SapSingleton.context?.let { context ->
            val dm = context.resources.displayMetrics
            ((finderLineWidth / dm.density).roundToInt()).toDouble()
        }
    }

    /**
     * The aspect ratio of the finder.
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJsonV1()
    }

    /**
     * The finder line color.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * The color that is used to overlay the screen except the finder.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * The title of the cancel button
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * The text explaining why the user needs to enable camera access
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * The title of the request camera access button
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    /**
     * The background color of the user guidance
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        params.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    /**
     * The text color of the user guidance
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        params.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    /**
     * Sets custom user guidance strings
     */
    fun setUserGuidanceStrings(
        startScanning: String? = null,
        scanning: String? = null,
        capturing: String? = null,
        processing: String? = null
    ) {
        // Replaces the whole guidance object. Earlier values for all slots are dropped, and the
        // third slot is always null because this method has no parameter for it.
        params.userGuidanceStringValues = JsonCheckUserGuidanceStrings(
            startScanning,
            scanning,
            null,
            capturing,
            processing
        )
    }

    companion object {

        /**
         * Asset file with default JSON representation of UI configurations.
         */
        private const val assetFileJson = "CheckScreen.json"

        /**
         * Load default parameters
         */
        private fun loadDefaultParams(): CheckScannerJsonConfiguration {
            val context = SapSingleton.context
            val gson = GsonHelper.prepareGson()

            getJsonReader(context, assetFileJson).use { reader ->
                val jsonString = reader.readText()
                // Same map round trip as fromJson, but with no overrides, so the no-argument
                // constructor and fromJson("{}") parse the same structure.
                val defaultJson: Map<String, Any> = gson.fromJson(jsonString, object : TypeToken<Map<String, Any>>() {}.type)
                val fullJson = gson.toJson(defaultJson)
                return gson.fromJson(fullJson, CheckScannerJsonConfiguration::class.java)
            }
        }

        /**
         * Creates a new CheckScannerConfiguration object instance from JSON configuration string.
         *
         * @param[input] JSON configuration string.
         *
         * @return A new CheckScannerConfiguration instance based on the given configuration.
         */
        fun fromJson(input: String): CheckScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // use closes the asset reader even when parsing the asset or the input throws.
            val jsonConfig = getJsonReader(SapSingleton.context, assetFileJson).use { reader ->
                val jsonString = reader.readText()
                val defaultJson: MutableMap<String, Any> =
                    gson.fromJson(jsonString, object : TypeToken<MutableMap<String, Any>>() {}.type)
                // Malformed JSON in input makes Gson throw here, before any defaults are changed.
                val partialJson: Map<String, Any> =
                    gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)
                // fullJson is built from defaultJson below, so keys from input only take effect
                // through what this call writes into defaultJson. The asset defaults must be
                // parsed before the input is merged over them.
                updateParameters(partialJson, defaultJson)

                // Serializing the merged map and parsing it again turns the loose map back into
                // typed fields. Keys the class does not declare are dropped here.
                val fullJson = gson.toJson(defaultJson)
                gson.fromJson(
                    fullJson,
                    CheckScannerJsonConfiguration::class.java
                )
            }
            // nativeParams keeps its default here. The JSON input never fills it.
            return CheckScannerConfiguration(jsonConfig)
        }
    }
}

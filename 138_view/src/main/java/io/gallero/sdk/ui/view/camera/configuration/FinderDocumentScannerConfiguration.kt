/*
 * Builds the settings for a document scanner camera screen and keeps them in two objects. params
 * holds the JSON-backed settings. Gson reads the bundled asset, merges in any caller JSON, and
 * turns the result into a typed configuration. nativeParams is a separate object that starts from
 * its own defaults. Most setters turn an SDK type into its JSON form through the toJson,
 * toJsonColor and toJsonV1 extensions and write it into params, while a few write raw values into
 * nativeParams. Setters change the shared objects in place, so the last call for a field wins.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.os.Build
import android.view.KeyEvent

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.RequiresApi

import com.google.gson.reflect.TypeToken

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonSize
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.json.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Both call sites in this class pass only params, so nativeParams always starts as a fresh default
 * instance and nothing in the JSON input can change it.
 */
class FinderDocumentScannerConfiguration private constructor(
        val params: FinderDocumentScannerJsonConfiguration,
        val nativeParams: FinderDocumentScannerNativeConfiguration = FinderDocumentScannerNativeConfiguration()
) {

    /**
     * Uses the asset defaults unchanged, with no caller JSON merged in.
     */
    constructor() : this(readDefaultJsonConfiguration())

    companion object {
        // The same asset is read by fromJson and by readDefaultJsonConfiguration, so both start
        // from the same defaults.
        private const val assetFileJson = "FinderDocumentScreen.json"

        // Parses both the asset text and the caller's input into generic string-keyed maps and
        // merges the input into the asset map. It then writes the merged map back to a JSON string
        // and parses that string into the typed class, because the merge works on maps and not on
        // typed objects. Malformed input makes the Gson parse on the next lines throw, and no
        // configuration is returned.
        fun fromJson(input: String): FinderDocumentScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // use closes the asset reader when the block ends, including when parsing throws.
            val finderDocumentScannerJsonConfiguration = getJsonReader(SapSingleton.context, assetFileJson).use {
                val defaultJsonMap: MutableMap<String, Any> = gson.fromJson(it.readText(), object : TypeToken<Map<String, Any>>() {}.type)
                val jsonMap: Map<String, Any> = gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)
                // Values from the input override the defaults from the asset file
                updateParameters(jsonMap, defaultJsonMap)
                val jsonParams = gson.toJson(defaultJsonMap)
                // return@use only ends the use block with the parsed object as its value; the
                // configuration is built on the next statement.
                return@use gson.fromJson(jsonParams, FinderDocumentScannerJsonConfiguration::class.java)
            }
            return FinderDocumentScannerConfiguration(finderDocumentScannerJsonConfiguration)

        }

        // Takes the same map and string round trip as fromJson, minus the merge, so default and
        // merged configurations pass through the same Gson conversion.
        private fun readDefaultJsonConfiguration(): FinderDocumentScannerJsonConfiguration {
            val gson = GsonHelper.prepareGson()
            return getJsonReader(SapSingleton.context, assetFileJson).use {
                val jsonMap: MutableMap<String, Any> = gson.fromJson(it.readText(), object : TypeToken<Map<String, Any>>() {}.type)
                val json = gson.toJson(jsonMap)
                gson.fromJson(json, FinderDocumentScannerJsonConfiguration::class.java)
            }
        }
    }

    fun setPhotoQualityPrioritization(value: CapturePhotoQualityPrioritization) {
        params.photoQualityPrioritization = value.toJson()
    }

    fun setImageFilterType(imageFilterType: ImageFilterType) {
        params.defaultPageFilter = imageFilterType.toJson()
    }

    /**
     * This value goes to nativeParams, so it is not part of the JSON settings that fromJson can
     * set.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        nativeParams.delayAfterFocusCompleteMs = delay
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        params.autoSnappingEnabled = autoSnappingEnabled
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJsonV1()
    }

    /**
     * Divides the pixel width by xdpi/160, scaling it by the screen's horizontal density, and
     * rounds the result. For example, 6 px at xdpi 320 gives 6 / 2.0 = 3.0, and 5 px at xdpi 480
     * gives 1.67, which rounds to 2.0. If the context, resources or display metrics are null, the
     * whole expression is null, and that null replaces any earlier value.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        params.finderLineWidth = SapSingleton.context?.resources?.displayMetrics?.run {
            (finderLineWidth / (xdpi / 160)).roundToInt().toDouble()
        }
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Only widens Float to Double; unlike setImageScale, this value is not clamped.
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        params.autoSnappingSensitivity = autoSnappingSensitivity.toDouble()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    /**
     * Enables hardware snap button.
     *
     * @param [key] is the key code to use for the button. See [android.view.KeyEvent] for all
     * available key codes. The default is [android.view.KeyEvent.KEYCODE_VOLUME_DOWN].
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        nativeParams.hardwareSnapButton = key
    }

    fun setIgnoreOrientationMismatch(ignoreOrientationMismatch: Boolean) {
        params.ignoreOrientationMismatch = ignoreOrientationMismatch
    }

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        params.acceptedAngleScore = acceptedAngleScore
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        params.acceptedSizeScore = acceptedSizeScore
    }

    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        params.acceptedBrightnessThreshold = acceptedBrightnessThreshold
    }

    /**
     * Clamps the value into 0.0..1.0, so 1.5 becomes 1.0, -0.2 becomes 0.0 and 0.5 stays 0.5.
     */
    fun setImageScale(imageScale: Float) {
        params.imageScale = min(max(0.0, imageScale.toDouble()), 1.0)
    }

    /**
     * The arguments take height first, then width, but JsonSize is built with named arguments, so
     * each value lands in the right field no matter the order.
     */
    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        params.documentImageSizeLimit = JsonSize(width = documentImageWidthLimit, height = documentImageHeightLimit)
    }

    fun setPolygonColor(@ColorInt polygonColor: Int) {
        params.polygonColor = polygonColor.toJsonColor()
    }

    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        params.polygonColorOK = polygonColorOK.toJsonColor()
    }

    /**
     * Uses the same xdpi/160 scaling and null-context behaviour as setFinderLineWidth.
     */
    fun setPolygonLineWidth(@Px polygonLineWidth: Int) {
        params.polygonLineWidth = SapSingleton.context?.resources?.displayMetrics?.run {
            (polygonLineWidth / (xdpi / 160)).roundToInt().toDouble()
        }
    }

    fun setAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) {
        params.autoSnapProgressColor = polygonAutoSnapProgressColor.toJsonColor()
    }

    /**
     * Uses the same xdpi/160 scaling as the other line widths; with no context the field becomes
     * null.
     */
    fun setAutoSnapProgressLineWidth(@Px polygonProgressLineWidth: Int) {
        params.autoSnapProgressLineWidth = SapSingleton.context?.resources?.displayMetrics?.run {
            (polygonProgressLineWidth / (xdpi / 160)).roundToInt().toDouble()
        }
    }

    fun setAutoSnapProgressEnabled(enabled: Boolean) {
        params.autoSnapProgressEnabled = enabled
    }

    /**
     * Unlike the line widths, the radius is copied unchanged as a Double, with no xdpi scaling.
     */
    fun setPolygonCornerRadius(@Px polygonCornerRadius: Int) {
        params.polygonCornerRadius = polygonCornerRadius.toDouble()
    }

    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        params.polygonBackgroundColor = polygonBackgroundColor.toJsonColor()
    }

    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        params.polygonBackgroundColorOK = polygonBackgroundColorOK.toJsonColor()
    }

    /**
     * Writes to nativeParams, like the focus delay and the hardware snap key.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        nativeParams.drawPolygonShadows = drawPolygonShadows
    }

    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        params.shutterButtonAutoOuterColor = shutterButtonAutoOuterColor.toJsonColor()
    }

    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        params.shutterButtonAutoInnerColor = shutterButtonAutoInnerColor.toJsonColor()
    }

    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        params.shutterButtonManualOuterColor = shutterButtonManualOuterColor.toJsonColor()
    }

    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        params.shutterButtonManualInnerColor = shutterButtonManualInnerColor.toJsonColor()
    }

    /**
     * The API level annotation only marks the call for lint; the setter itself just stores the
     * flag in nativeParams.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        nativeParams.shutterSoundEnabled = shutterSoundEnabled
    }

    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        params.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        params.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        params.topBarButtonsActiveColor = topBarButtonsActiveColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        params.cameraBackgroundColor = cameraBackgroundColor.toJsonColor()
    }

    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        params.flashButtonHidden = flashButtonHidden
    }

    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        params.shutterButtonHidden = shutterButtonHidden
    }

    /**
     * This and the following text setters store the string exactly as given, with no length or
     * blank check.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    fun setTextHintOK(textHintOK: String) {
        params.textHintOK = textHintOK
    }

    fun setTextHintTooSmall(textHintTooSmall: String) {
        params.textHintTooSmall = textHintTooSmall
    }

    fun setTextHintBadAngles(textBadAngles: String) {
        params.textHintBadAngles = textBadAngles
    }

    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        params.textHintBadAspectRatio = textHintBadAspectRatio
    }

    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        params.textHintNothingDetected = textHintNothingDetected
    }

    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        params.textHintTooNoisy = textHintTooNoisy
    }

    fun setTextHintOffCenter(textHintOffCenter: String) {
        params.textHintOffCenter = textHintOffCenter
    }

    fun setTextHintTooDark(textHintTooDark: String) {
        params.textHintTooDark = textHintTooDark
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    /**
     * The accessibility settings are turned into their JSON form here, so later changes to the
     * passed object are not seen unless the setter is called again.
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: FinderDocumentScannerAccessibilityConfiguration) {
        params.accessibilityConfiguration = accessibilityConfiguration.toJson()
    }

    /**
     * Writes to nativeParams, so fromJson input cannot set it.
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        nativeParams.forceMaxSnappingSize = enabled
    }

    /**
     * This and the remaining toggles write straight to params, with no conversion.
     */
    fun setForceUserGuidance(enabled: Boolean) {
        params.forceUserGuidance = enabled
    }

    fun setPolygonEnabled(enabled: Boolean) {
        params.polygonEnabled = enabled
    }

    fun setFinderEnabled(enabled: Boolean) {
        params.finderEnabled = enabled
    }

    fun setLockDocumentAspectRatioToFinder(enabled: Boolean) {
        params.lockDocumentAspectRatioToFinder = enabled
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }
}

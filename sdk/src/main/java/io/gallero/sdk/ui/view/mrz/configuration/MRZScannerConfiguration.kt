/*
 * Collects MRZ scanner screen settings in a string-keyed map of Serializable values. The map is
 * filled either by the typed setters or by fromJson, which parses a JSON string with Gson and
 * calls the same setters only for fields that are present. Every key comes from
 * MRZScannerConfigurationParams, and a setting absent from the map is simply not set, so whatever
 * reads the map decides the default. The companion also acts as the Parceler: writing to a Parcel
 * stores the whole map as one serialized HashMap, and reading rebuilds it. Setters can be called
 * in any order, and a later call for the same key replaces the earlier value.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.InterfaceOrientation
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration

import java.io.Serializable
import java.util.HashMap

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class MRZScannerConfiguration : Parcelable {

    /**
     * Holds only the settings that were explicitly set. Values must be Serializable because the
     * map is parceled with writeSerializable. The map is public and mutable, so callers can also
     * add keys that have no setter, as fromJson does for cameraModule.
     */
    val mrzCameraConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Enables or disables the flash.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        // Each setter stores its value under the enum's key string, so a second call overwrites
        // the first.
        mrzCameraConfiguration[MRZScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Defines camera orientation lock mode
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Enables or disables beep sound on success.
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key] = successBeepEnabled
    }

    /**
     * Defines top bar background color
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Defines top bar buttons color
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    /**
     * Defines camera overlay color
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Defines finder view width
     */
    fun setFinderWidth(finderWidth: Int) {
        // Finder width and height are stored only through these setters, because fromJson maps no
        // JSON field to them.
        mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_WIDTH.key] = finderWidth
    }

    /**
     * Defines finder view height
     */
    fun setFinderHeight(finderHeight: Int) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_HEIGHT.key] = finderHeight
    }

    /**
     * Defines finder view line width
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    /**
     * Defines finder line color
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Defines finder text hint color
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    /**
     * Defines Cancel button title
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Defines finder text hint message
     */
    fun setFinderTextHint(finderTextHint: String) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_TEXT_HINT.key] = finderTextHint
    }

    /**
     * Defines enable camera explanation text
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    /**
     * Defines enable camera button title
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        mrzCameraConfiguration[MRZScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    companion object : Parceler<MRZScannerConfiguration> {
        /**
         * Creates a configuration from a JSON string ([MrzScannerJsonConfiguration]): only the fields present in the
         * JSON are set; the top bar's active buttons colour is its buttons colour, an interface orientation other
         * than ALL locks the camera orientation.
         */
        fun fromJson(input: String): MRZScannerConfiguration {
            // Malformed JSON makes Gson throw here, before any setting is stored.
            val jsonConfig = GsonHelper.prepareGson().fromJson(input, MrzScannerJsonConfiguration::class.java)
            return MRZScannerConfiguration().apply {
                jsonConfig.flashEnabled?.let(::setFlashEnabled)
                jsonConfig.successBeepEnabled?.let(::setSuccessBeepEnabled)
                // A missing orientation and any other value fall to else, which leaves
                // ORIENTATION_LOCK_MODE absent rather than storing a mode.
                when (jsonConfig.interfaceOrientation) {
                    InterfaceOrientation.PORTRAIT -> setOrientationLockMode(CameraOrientationMode.PORTRAIT)
                    InterfaceOrientation.LANDSCAPE -> setOrientationLockMode(CameraOrientationMode.LANDSCAPE)
                    else -> Unit
                }
                // Colours arrive as JSON-side colour values and are converted with toSdk to the
                // Int that the colour setters store.
                jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
                jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
                jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
                jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
                jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
                jsonConfig.finderTextHintColor?.let { setFinderTextHintColor(it.toSdk()) }
                jsonConfig.cancelButtonTitle?.let(::setCancelButtonTitle)
                jsonConfig.finderTextHint?.let(::setFinderTextHint)
                jsonConfig.enableCameraExplanationText?.let(::setEnableCameraExplanationText)
                jsonConfig.enableCameraButtonTitle?.let(::setEnableCameraButtonTitle)
                // No setter exists for camera module, aspect ratio or all-caps buttons, so these
                // values go straight into the map; FinderAspectRatio must therefore be
                // Serializable.
                jsonConfig.cameraModule?.let { mrzCameraConfiguration[MRZScannerConfigurationParams.CAMERA_MODULE.key] = it.toSdk() }
                jsonConfig.finderAspectRatio?.let {
                    mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_ASPECT_RATIO.key] = FinderAspectRatio(it.width, it.height)
                }
                jsonConfig.useButtonsAllCaps?.let { mrzCameraConfiguration[MRZScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = it }
            }
        }

        override fun MRZScannerConfiguration.write(parcel: Parcel, flags: Int) {
            // Copies into a fresh HashMap so the serialized object is a HashMap whatever the map's
            // runtime class, which matches the cast in create.
            parcel.writeSerializable(HashMap(mrzCameraConfiguration))
        }

        /**
         * If the parcel holds something other than a HashMap, the safe cast yields null and the
         * result is an empty configuration; the element types are not checked, hence the
         * suppression.
         */
        @Suppress("UNCHECKED_CAST")
        override fun create(parcel: Parcel): MRZScannerConfiguration =
            MRZScannerConfiguration().apply {
                (parcel.readSerializable() as? HashMap<String, Serializable>)?.let { mrzCameraConfiguration.putAll(it) }
            }
    }
}

/*
 * Collects the camera-screen settings that a caller chooses into one string-keyed map and carries
 * them between Android components as a Parcelable. Each setter writes one value under the key of a
 * CameraConfigurationParams constant. Calling a setter again replaces the earlier value, and a
 * setting that is never set stays absent from the map. No setter checks ranges or formats, so
 * values are stored as given. The companion Parceler writes the whole map into the Parcel as one
 * serialized HashMap and rebuilds a fresh instance from it, so every stored value must survive
 * Java serialization.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams.*

import java.io.Serializable
import java.util.HashMap

import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.Parceler

import io.gallero.sdk.camera.CameraPreviewMode

/**
 * Parcelize uses the companion Parceler below for writing and reading, because the class has no
 * constructor properties of its own to serialize.
 */
@Parcelize
class CameraConfiguration() : Parcelable {

    /**
     * This map is the only store for every setting. Readers look values up by
     * CameraConfigurationParams key and must cast the Serializable back to the type its setter
     * took, such as Int for colors and Boolean for flags. Because the map is public and mutable,
     * entries can also be added or removed without going through the setters.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap()


    //===============
    // InfoBar Strings
    //===============

    /**
     * Text to describe the current state of different camera events.
     * */

    fun setTextHintOK(textHintDontMove: String) {
        // The string is stored as is under the TEXT_HINT_OK key, whatever name the parameter
        // carries.
        cameraConfiguration[TEXT_HINT_OK.key] = textHintDontMove
    }

    fun setTextHintTooSmall(textHintTooSmall: String) {
        cameraConfiguration[TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        cameraConfiguration[TEXT_HINT_BAD_ASPECT_RATIO.key] = textHintBadAspectRatio
    }

    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        cameraConfiguration[TEXT_HINT_NOTHING_DETECTED.key] = textHintNothingDetected
    }

    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        cameraConfiguration[TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    fun setTextHintTooDark(textHintTooDark: String) {
        cameraConfiguration[TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    fun setMultiPageButtonTitle(multiPageButtonTitle: String) {
        cameraConfiguration[MULTI_PAGE_BUTTON_TITLE.key] = multiPageButtonTitle
    }

    fun setFlashButtonTitle(flashButtonTitle: String) {
        cameraConfiguration[FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    fun setAutoSnappingButtonTitle(autoSnappingButtonTitle: String) {
        cameraConfiguration[AUTO_SNAPPING_BUTTON_TITLE.key] = autoSnappingButtonTitle
    }

    //===============
    // Camera Strings
    //===============

    /**
     * Textual string which explains the user the need to enable the camera for this application.
     * */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    /**
     * Textual string of the title of the button, which enables the camera on the device.
     * */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    //====================
    // Other configurations
    //===================

    fun setImageFormat(imageFormat: CameraImageFormat) {
        // The enum value itself is stored. This compiles only because CameraImageFormat is
        // Serializable, and the value travels through the Parcel by Java serialization.
        cameraConfiguration[IMAGE_FORMAT.key] = imageFormat
    }

    fun setJpegImageCompressionRate(jpegImageCompressionRate: Int) {
        // The rate is stored whether or not an image format has been set, and any Int is accepted,
        // including negative values.
        cameraConfiguration[JPEG_IMAGE_COMPRESSION_RATE.key] = jpegImageCompressionRate
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        // The Boolean is boxed to java.lang.Boolean, which is Serializable, so it fits the map's
        // value type.
        cameraConfiguration[AUTO_SNAPPING_ENABLED.key] = autoSnappingEnabled
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        cameraConfiguration[MULTI_PAGE_ENABLED.key] = multiPageEnabled
    }

    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // The value is kept as a Float with no range check, so a reader that casts it to another
        // numeric type would fail.
        cameraConfiguration[AUTO_SNAPPING_SENSITIVITY.key] = autoSnappingSensitivity
    }

    fun setImageScale(imageScale: Float) {
        cameraConfiguration[IMAGE_SCALE.key] = imageScale
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // CameraPreviewMode must be Serializable for this assignment to compile, and its class
        // must be loadable when the Parcel is read back.
        cameraConfiguration[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    fun setPolygonColor(@ColorInt polygonColor: Int) {
        // Colors are packed ARGB ints and are stored as a plain Int. For example,
        // 0xFFFF0000.toInt(), which is opaque red, is kept as -65536.
        cameraConfiguration[POLYGON_COLOR.key] = polygonColor
    }

    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        cameraConfiguration[POLYGON_COLOR_OK.key] = polygonColorOK
    }

    fun setPolygonLineWidth(polygonLineWidth: Int) {
        // The width is stored as an Int with no unit conversion.
        cameraConfiguration[POLYGON_LINE_WIDTH.key] = polygonLineWidth
    }

    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        cameraConfiguration[POLYGON_BACKGROUND_COLOR.key] = polygonBackgroundColor
    }

    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        cameraConfiguration[POLYGON_BACKGROUND_COLOR_OK.key] = polygonBackgroundColorOK
    }

    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        // The four shutter colors use independent keys, so setting the auto pair leaves the manual
        // pair unset.
        cameraConfiguration[SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] = shutterButtonAutoOuterColor
    }

    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_AUTO_INNER_COLOR.key] = shutterButtonAutoInnerColor
    }

    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] = shutterButtonManualOuterColor
    }

    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] = shutterButtonManualInnerColor
    }

    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        cameraConfiguration[USER_GUIDANCE_BACKGROUND_COLOR.key] = userGuidanceBackgroundColor
    }

    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        cameraConfiguration[USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        cameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        cameraConfiguration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = topBarButtonsActiveColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        cameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        cameraConfiguration[BOTTOM_BAR_BACKGROUND_COLOR.key] = bottomBarBackgroundColor
    }

    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) {
        cameraConfiguration[BOTTOM_BAR_BUTTONS_COLOR.key] = bottomBarButtonsColor
    }

    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        cameraConfiguration[CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    fun setMultiPageButtonHidden(multiPageButtonHidden: Boolean) {
        // The hidden flags use separate keys from the matching enabled flags, so hiding a button
        // does not change the enabled value stored for that feature.
        cameraConfiguration[MULTI_PAGE_BUTTON_HIDDEN.key] = multiPageButtonHidden
    }

    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfiguration[FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }

    fun setAutoSnappingButtonHidden(autoSnappingButtonHidden: Boolean) {
        cameraConfiguration[AUTO_SNAPPING_BUTTON_HIDDEN.key] = autoSnappingButtonHidden
    }

    /**
     * Textual string of the title of the cancel button, visible at the top of the camera view.
     * */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Textual string of the title of the page counter button, visible at the top of the camera view.
     * */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        cameraConfiguration[PAGE_COUNTER_BUTTON_TITLE.key] = pageCounterButtonTitle
    }

    /**
     * The write and create methods must agree that one serialized HashMap is the only Parcel
     * payload. Anything added to write must be read back in the same order in create.
     */
    companion object : Parceler<CameraConfiguration> {
        override fun CameraConfiguration.write(parcel: Parcel, flags: Int) {
            // The map is copied into a java.util.HashMap so that writeSerializable receives a
            // concrete Serializable snapshot. Any stored value that cannot be Java-serialized
            // makes this write fail.
            parcel.writeSerializable(HashMap(cameraConfiguration))
        }

        /**
         * The generic key and value types cannot be checked at runtime, hence the suppression. If
         * the read gives null or another type, the as? cast yields null and the new instance stays
         * empty instead of failing. Otherwise putAll copies every written entry, so three colors
         * that were set come back as three Int entries.
         */
        @Suppress("UNCHECKED_CAST")
        override fun create(parcel: Parcel): CameraConfiguration =
            CameraConfiguration().apply {
                (parcel.readSerializable() as? HashMap<String, Serializable>)?.let { cameraConfiguration.putAll(it) }
            }
    }
}

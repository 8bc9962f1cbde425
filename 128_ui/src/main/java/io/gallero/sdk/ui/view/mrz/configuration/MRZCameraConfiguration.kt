/*
 * Gathers the MRZ camera screen's settings into a string-keyed map of Serializable values, one
 * setter per setting, each storing under the key of a matching MRZCameraConfigurationParams entry.
 * Settings never set are absent from the map rather than holding defaults. The companion Parceler
 * carries the whole map through a Parcel as one serialized HashMap and rebuilds a new instance
 * from it.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorInt

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.io.Serializable
import java.util.HashMap

import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class MRZCameraConfiguration : Parcelable {

    /**
     * Starts empty and gains a key only when its setter runs; calling a setter again overwrites
     * the earlier value. Int and Boolean arguments are boxed, which makes them Serializable.
     */
    val mrzCameraConfiguration: MutableMap<String, Serializable> = HashMap()

    fun setFlashEnabled(flashEnabled: Boolean) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // This compiles only because CameraOrientationMode is Serializable, so it is also carried
        // through the parcel by Java serialization.
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.ORIENTATION_MODE.key] = cameraOrientationMode
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Width, height and line width are stored as given, with no check on range or sign.
     */
    fun setFinderWidth(finderWidth: Int) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.FINDER_WIDTH.key] = finderWidth
    }

    fun setFinderHeight(finderHeight: Int) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.FINDER_HEIGHT.key] = finderHeight
    }

    fun setFinderLineWidth(finderLineWidth: Int) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setTextCancel(textCancel: String) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.TEXT_CANCEL.key] = textCancel
    }

    fun setTextUserGuidance(userGuidanceText: String) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.TEXT_USER_GUIDANCE.key] = userGuidanceText
    }

    fun setTextPermissionDescription(permissionDescription: String) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.TEXT_PERMISSION_DESCRIPTION.key] = permissionDescription
    }

    fun setTextPermissionButton(permissionButtonText: String) {
        this.mrzCameraConfiguration[MRZCameraConfigurationParams.TEXT_PERMISSION_BUTTON.key] = permissionButtonText
    }

    companion object : Parceler<MRZCameraConfiguration> {
        override fun MRZCameraConfiguration.write(parcel: Parcel, flags: Int) {
            // The map is copied into a HashMap because writeSerializable needs a Serializable
            // object and the declared MutableMap type is not one.
            parcel.writeSerializable(HashMap<String, Serializable>(mrzCameraConfiguration))
        }

        @Suppress("UNCHECKED_CAST")
        override fun create(parcel: Parcel): MRZCameraConfiguration {
            // A new instance starts with an empty map, so only entries read back from the parcel
            // end up in it.
            val configuration = MRZCameraConfiguration()
            (parcel.readSerializable() as? Map<String, Serializable>)?.let { configuration.mrzCameraConfiguration.putAll(it) }
            return configuration
        }
    }

}

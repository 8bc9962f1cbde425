/*
 * Holds the barcode camera screen's settings as a map from string key to Serializable value, with
 * the keys taken from BarcodeCameraConfigurationParams. Each setter writes one entry and replaces
 * any earlier value under that key. An option never set simply has no entry. The map is also the
 * class's only Parcelable state, so the whole configuration can travel in a Bundle or Intent.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.os.Parcelable
import android.support.annotation.ColorInt
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
class BarcodeCameraConfiguration(
    private val mutableBarcodeCameraConfiguration: HashMap<String, Serializable> = HashMap()
) : Parcelable {

    /**
     * Returns the backing map itself under a read-only type rather than a copy, so callers see
     * values set later.
     */
    fun getBarcodeCameraConfiguration(): Map<String, Serializable> = mutableBarcodeCameraConfiguration

    fun setBarcodeFormat(barcodeFormat: BarcodeFormat) {
        // Calling a setter twice keeps only the last value. Readers must look the value up with
        // this same key string.
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.BARCODE_FORMAT.key] = barcodeFormat
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.ORIENTATION_MODE.key] = cameraOrientationMode
    }

    /**
     * Colours are stored as boxed Int, the same type as the finder sizes, so only the key tells
     * them apart.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    fun setFinderWidth(finderWidth: Int) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.FINDER_WIDTH.key] = finderWidth
    }

    fun setFinderHeight(finderHeight: Int) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.FINDER_HEIGHT.key] = finderHeight
    }

    fun setFinderLineWidth(finderLineWidth: Int) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Text values are stored as plain Strings under their own keys.
     */
    fun setTextCancel(textCancel: String) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.TEXT_CANCEL.key] = textCancel
    }

    fun setTextUserGuidance(userGuidanceText: String) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.TEXT_USER_GUIDANCE.key] = userGuidanceText
    }

    fun setTextPermissionDescription(permissionDescription: String) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.TEXT_PERMISSION_DESCRIPTION.key] = permissionDescription
    }

    fun setTextPermissionButton(permissionButtonText: String) {
        mutableBarcodeCameraConfiguration[BarcodeCameraConfigurationParams.TEXT_PERMISSION_BUTTON.key] = permissionButtonText
    }
}

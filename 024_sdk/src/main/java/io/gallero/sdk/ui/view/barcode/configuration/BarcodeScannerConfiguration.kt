package io.gallero.sdk.ui.view.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorInt
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.*
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class BarcodeScannerConfiguration : Parcelable {

    /**
     * Each setter stores its value under the key of a BarcodeScannerConfigurationParams entry,
     * overwriting any earlier value for that key. Options never set have no entry at all. Every
     * value must be Serializable.
     */
    val barcodeCameraConfiguration : MutableMap<String, Serializable> = mutableMapOf()

    /**
     * Specific barcode types that the Scanner will look for. <Optional>
     *
     * Check [BarcodeFormat] to see a list of all possible values.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<BarcodeFormat>) {
        barcodeCameraConfiguration.put(BARCODE_FORMATS_FILTER.key, barcodeFormat)
    }


    /**
     * Flag to enable or disable the flashlight of the camera that used to lit the environment.
     *
     * @param flashEnabled the flag indicating whether flashlight should be applied.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        // An absent key and a stored false are distinct states for code reading the map.
        barcodeCameraConfiguration.put(FLASH_ENABLED.key, flashEnabled)
    }

    /**
     * Specifies whether the screen orientation should be locked or not.
     *
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        // Compiles only because CameraOrientationMode is Serializable.
        barcodeCameraConfiguration.put(ORIENTATION_LOCK_MODE.key, cameraOrientationMode)
    }

    /**
     * Indicates whether a beep sound should be played on successful barcode scanning.
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        barcodeCameraConfiguration.put(SUCCESS_BEEP_ENABLED.key, successBeepEnabled)
    }

    /**
     * @param topBarBackgroundColor [Integer]
     * Set the color of top bar.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        // Colour arguments are packed ARGB ints, as @ColorInt marks, and are stored unchanged.
        barcodeCameraConfiguration.put(TOP_BAR_BACKGROUND_COLOR.key, topBarBackgroundColor)
    }

    /**
     * @param topBarButtonsColor [Integer]
     * Set the color of Buttons in Top bar.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        barcodeCameraConfiguration.put(TOP_BAR_BUTTONS_COLOR.key, topBarButtonsColor)
    }

    /**
     * @param cameraOverlayColor [Integer]
     * Set color of overlay.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        barcodeCameraConfiguration.put(CAMERA_OVERLAY_COLOR.key, cameraOverlayColor)
    }

    /**
     * Set the width of finder frame.
     *
     * @param finderWidth [Integer]
     */
    fun setFinderWidth(finderWidth: Int) {
        // Stored as given; no range or sign check happens here.
        barcodeCameraConfiguration.put(FINDER_WIDTH.key, finderWidth)
    }

    /**
     * Set the height of finder frame.
     *
     * @param finderHeight [Integer]
     */
    fun setFinderHeight(finderHeight: Int) {
        barcodeCameraConfiguration.put(FINDER_HEIGHT.key, finderHeight)
    }

    /**
     * Set the width of finder frame line.
     *
     * @param finderLineWidth [Integer]
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        barcodeCameraConfiguration.put(FINDER_LINE_WIDTH.key, finderLineWidth)
    }

    /**
     * Set the color of finder frame.
     *
     * @param finderLineColor [Integer]
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        barcodeCameraConfiguration.put(FINDER_LINE_COLOR.key, finderLineColor)
    }

    /**
     * Set the color of finder TextHint.
     *
     * @param finderTextHintColor [Integer]
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        barcodeCameraConfiguration.put(FINDER_TEXT_HINT_COLOR.key, finderTextHintColor)
    }

    /**
     * Set the Cancel Button label.
     *
     * @param cancelButtonTitle [String]
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        // Text values are stored unchanged; an empty string is kept like any other value.
        barcodeCameraConfiguration.put(CANCEL_BUTTON_TITLE.key, cancelButtonTitle)
    }

    /**
     * Set Finder Text Hint label.
     *
     * @param finderTextHint [String]
     */
    fun setFinderTextHint(finderTextHint: String) {
        barcodeCameraConfiguration.put(FINDER_TEXT_HINT.key, finderTextHint)
    }

    /**
     * Set Information text when camera permission is not enabled.
     *
     * @param enableCameraExplanationText [String]
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        barcodeCameraConfiguration.put(ENABLE_CAMERA_EXPLANATION_TEXT.key, enableCameraExplanationText)
    }

    /**
     * Set Information text of Button if camera permission is not enabled.
     *
     * @param enableCameraButtonTitle [String]
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        barcodeCameraConfiguration.put(ENABLE_CAMERA_BUTTON_TITLE.key, enableCameraButtonTitle)
    }

    companion object : Parceler<BarcodeScannerConfiguration> {
        override fun BarcodeScannerConfiguration.write(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(HashMap(barcodeCameraConfiguration))
        }

        @Suppress("UNCHECKED_CAST")
        override fun create(parcel: Parcel): BarcodeScannerConfiguration {
            val options = parcel.readSerializable() as HashMap<String, Serializable>
            return BarcodeScannerConfiguration().apply { barcodeCameraConfiguration.putAll(options) }
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}

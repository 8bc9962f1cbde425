/*
 * Collects barcode-camera options in a string-keyed map of Serializable values, with each setter
 * writing one entry under its BarcodeCameraConfigurationParams key. An option that was never set
 * is simply absent from the map, and setting it again overwrites the old value. The custom
 * Parceler sends the whole map as one serialized HashMap and rebuilds it on the receiving side, so
 * the object can travel inside an Intent or Bundle.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationParams.*
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class BarcodeCameraConfiguration : Parcelable {

    /**
     * Setters write here under the enum's key strings, so a reader must look up the same strings;
     * a key with different case is a different entry.
     */
    val barcodeCameraConfiguration: MutableMap<String, Serializable> = hashMapOf()

    /**
     * The list must be an ArrayList so that the value satisfies the map's Serializable value type.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<BarcodeFormat>) {
        barcodeCameraConfiguration[BARCODE_FORMATS_FILTER.key] = barcodeFormat
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        barcodeCameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        barcodeCameraConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setSuccessBeep(successBeep: Boolean) {
        barcodeCameraConfiguration[SUCCESS_BEEP.key] = successBeep
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        barcodeCameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        barcodeCameraConfiguration[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        barcodeCameraConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    fun setFinderWidth(finderWidth: Int) {
        barcodeCameraConfiguration[FINDER_WIDTH.key] = finderWidth
    }

    fun setFinderHeight(finderHeight: Int) {
        barcodeCameraConfiguration[FINDER_HEIGHT.key] = finderHeight
    }

    fun setFinderLineWidth(finderLineWidth: Int) {
        barcodeCameraConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        barcodeCameraConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {

        barcodeCameraConfiguration[FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        barcodeCameraConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    fun setFinderTextHint(finderTextHint: String) {
        barcodeCameraConfiguration[FINDER_TEXT_HINT.key] = finderTextHint
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        barcodeCameraConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        barcodeCameraConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    companion object : Parceler<BarcodeCameraConfiguration> {
        override fun BarcodeCameraConfiguration.write(parcel: Parcel, flags: Int) {
            // Copying into a HashMap gives writeSerializable a Serializable type, because the
            // field is declared only as MutableMap.
            parcel.writeSerializable(HashMap(barcodeCameraConfiguration))
        }

        /**
         * A null or non-HashMap payload fails the safe cast and leaves the map empty. The element
         * types are not checked, which is why the unchecked-cast warning is suppressed.
         */
        @Suppress("UNCHECKED_CAST")
        override fun create(parcel: Parcel): BarcodeCameraConfiguration =
            BarcodeCameraConfiguration().apply {
                (parcel.readSerializable() as? HashMap<String, Serializable>)?.let { barcodeCameraConfiguration.putAll(it) }
            }
    }

}

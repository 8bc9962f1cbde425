/*
 * Collects optional settings for the NFC passport scanning screen into one string-keyed map. Each
 * setter writes one value under the key of its NfcPassportConfigurationParams constant, so that
 * enum is the only link between a setter and whoever reads the map. Nothing is validated or
 * defaulted here. A setting that was never set is simply absent from the map, and calling a setter
 * again replaces the earlier value. Call order does not matter, because no setter reads or depends
 * on another key.
 */
package io.gallero.sdk.ui.view.nfc.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.nfc.PassportPhotoSaveCallback
import java.io.Serializable
import java.util.HashMap

class NfcPassportConfiguration {

    /**
     * Public and mutable, so callers can also read or change entries directly and bypass the
     * setters. Every value must be Serializable; Boolean and Int arguments are boxed to
     * java.lang.Boolean and java.lang.Integer, which both are. As a HashMap it is not synchronized
     * and keeps no order.
     */
    val nfcPassportConfiguration: MutableMap<String, Serializable> = HashMap()

    fun setFlashEnabled(flashEnabled: Boolean) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Storing the enum value compiles only because CameraOrientationMode is Serializable; the same
     * holds for CameraModule and CameraPreviewMode below.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.SUCCESS_BEEP_ENABLED.key] =
            successBeepEnabled
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            cameraOverlayColor
    }

    fun setFinderLineWidth(finderLineWidth: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.FINDER_LINE_COLOR.key] =
            finderLineColor
    }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.FINDER_TEXT_HINT_COLOR.key] =
            finderTextHintColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /**
     * Takes a drawable resource id, not a color; it is kept as a plain Int, so the map never holds
     * the drawable itself.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.CANCEL_BUTTON_ICON.key] =
            cancelButtonIcon
    }

    /**
     * Strings are stored verbatim; no trimming or localization happens here.
     */
    fun setFinderTextHint(finderTextHint: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.FINDER_TEXT_HINT.key] =
            finderTextHint
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    fun setScanPassportTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.SCAN_PASSPORT_TITLE.key] =
            title
    }

    fun setHoldOverTheChipTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.HOLD_OVER_THE_CHIP_TITLE.key] =
            title
    }

    fun setDownloadingDataTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.DOWNLOADING_DATA_TITLE.key] =
            title

    }

    fun setDownloadErrorTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.DOWNLOAD_ERROR_TITLE.key] =
            title
    }

    fun setAuthenticationErrorTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.AUTH_ERROR_TITLE.key] =
            title
    }

    fun setNoChipErrorTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.NO_CHIP_ERROR_TITLE.key] =
            title
    }

    fun setChipDisabledErrorTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.CHIP_DISABLED_ERROR_TITLE.key] =
            title
    }

    fun setRetryButtonTitle(title: String) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.RETRY_BUTTON_TITLE.key] =
            title
    }

    fun setProgressBarColor(@ColorInt color: Int) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.PROGRESS_BAR_COLOR.key] =
            color
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            allCaps
    }

    /**
     * Records only the flag; this class performs no storage itself.
     */
    fun setShouldSavePhotoImageInStorage(shouldSave: Boolean) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE.key] =
            shouldSave
    }

    /**
     * Stores the callback's Class object, not an instance. Class is Serializable, so it fits the
     * map, and the bound out PassportPhotoSaveCallback limits it to implementations of that type.
     */
    fun setPassportPhotoSaveCallback(clazz: Class<out PassportPhotoSaveCallback>) {
        nfcPassportConfiguration[NfcPassportConfigurationParams.PASSPORT_PHOTO_SAVE_CALLBACK.key] =
            clazz
    }

}

package io.gallero.sdk.ui.view.mc.configuration

import androidx.annotation.ColorInt
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationParams.*
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import java.io.Serializable
import java.util.HashMap

/**
 * Medical certificate recognizer configuration class.
 *
 * All properties of this class are documented in [MedicalCertificateRecognizerConfigurationParams]
 */
class MedicalCertificateRecognizerConfiguration {

    /**
     * Holds only the settings that were set, keyed by
     * MedicalCertificateRecognizerConfigurationParams keys. A later setter call for the same key
     * overwrites the earlier value.
     */
    val mcScannerConfiguration: MutableMap<String, Serializable> = HashMap<String, Serializable>()

    /**
     * Toggle flash enabling option.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        mcScannerConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * The mode defines behaviour for orientation lock.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        mcScannerConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * The camera api configuration.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        // The cast lets a value not typed as Serializable be stored. Because of generic erasure
        // nothing is checked at runtime, so readers of the map cannot rely on every value being
        // Serializable.
        @Suppress("UNCHECKED_CAST")
        (mcScannerConfiguration as MutableMap<String, Any>)[CAMERA_MODULE.key] = cameraModule
    }

    /**
     * The camera preview configuration.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // Same unchecked cast as in setCameraModule, with the same consequence for readers of the
        // map.
        @Suppress("UNCHECKED_CAST")
        (mcScannerConfiguration as MutableMap<String, Any>)[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Top bar background color. (ARGB)
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        mcScannerConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Top bar buttons color. (ARGB)
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        mcScannerConfiguration[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    /**
     * Top bar buttons color when button is inactive. (ARGB)
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        mcScannerConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    /**
     * Cancel button labels.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        mcScannerConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Text which appears on the camera is off screen.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        mcScannerConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    /**
     * Button title which appears on the camera is off screen.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        mcScannerConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * Should buttons texts be drawn in upper-case.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        mcScannerConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Enable detection of patient information.
     */
    fun setRecognizePatientInfo(isEnabled: Boolean) {
        mcScannerConfiguration[RECOGNISE_PATIENT_INFO.key] = isEnabled
    }

    /**
     * Return cropped document image in result.
     */
    fun setReturnCroppedDocumentImage(isEnabled: Boolean) {
        mcScannerConfiguration[RETURN_CROPPED_DOCUMENT_IMAGE.key] = isEnabled
    }

    /**
     * Camera overlay color. (ARGB)
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        mcScannerConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Finder lines width.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        mcScannerConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    /**
     * Finder lines color. (ARGB)
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        mcScannerConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Show or hide the finder overlay.
     */
    fun setShowFinderOverlay(show: Boolean) {
        mcScannerConfiguration[SHOW_FINDER_OVERLAY.key] = show
    }

    /**
     * User guidance view background color. (ARGB)
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        mcScannerConfiguration[USER_GUIDANCE_BACKGROUND_COLOR.key] = userGuidanceBackgroundColor
    }

    /**
     * User guidance text color. (ARGB)
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        mcScannerConfiguration[USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    /**
     * Customize user guidance texts.
     */
    fun setUserGuidanceStrings(
        cameraOpen: String? = null,
        scanning: String? = null,
        capturing: String? = null,
        processing: String? = null
    ) {
        // All four strings are replaced together, and any null argument is stored as null. Calling
        // this twice does not merge the earlier texts with the new ones.
        mcScannerConfiguration[USER_GUIDANCE_STRING_VALUES.key] = MedicalCertificateUserGuidanceStrings(cameraOpen, scanning, capturing, processing)
    }

    /**
     * APPEARANCE -> The title of displayed after an error has occurred
     */
    fun setErrorDialogTitle(title: String) {
        mcScannerConfiguration[ERROR_DIALOG_TITLE.key] = title
    }

    /**
     * APPEARANCE -> The message of displayed after an error has occurred
     */
    fun setErrorDialogMessage(message: String) {
        mcScannerConfiguration[ERROR_DIALOG_MESSAGE.key] = message
    }

    /**
     * APPEARANCE -> The "OK"-button text of displayed after an error has occurred
     */
    fun setErrorDialogOkButtonTitle(title: String) {
        mcScannerConfiguration[ERROR_DIALOG_OK_BUTTON.key] = title
    }

    /**
     * APPEARANCE -> The accent color which is used for controls in displayed after an error has occurred
     */
    fun setErrorDialogAccentColor(@ColorInt dialogAccentColor: Int) {
        mcScannerConfiguration[ERROR_DIALOG_ACCENT_COLOR.key] = dialogAccentColor
    }

    /**
     * APPEARANCE -> Should ButtonOk is filled
     */
    fun setErrorDialogOkButtonFilled(buttonFilled: Boolean) {
        mcScannerConfiguration[ERROR_DIALOG_OK_BUTTON_FILLED.key] = buttonFilled
    }

    /**
     * APPEARANCE -> Color of text of filled ButtonOk in ErrorDialog
     */
    fun setErrorDialogOkButtonFilledTextColor(@ColorInt textColor: Int) {
        mcScannerConfiguration[ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR.key] = textColor
    }

    /**
     * Applies the values set in a json configuration. Please use fromJson method to build [MedicalCertificateRecognizerConfiguration] object.
     */
    fun modifyFromJsonConfiguration(jsonConfig: MedicalCertificateRecognizerJsonConfiguration) {
        // Only non-null JSON fields are applied. Absent fields leave existing entries untouched,
        // so calling this on a configured object merges rather than resets. Each line writes a
        // distinct key, so their order does not matter.
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.errorDialogAccentColor?.let { setErrorDialogAccentColor(it.toSdk()) }
        jsonConfig.errorDialogMessage?.let { setErrorDialogMessage(it) }
        jsonConfig.errorDialogOkButton?.let { setErrorDialogOkButtonTitle(it) }
        jsonConfig.errorDialogOkButtonFilled?.let { setErrorDialogOkButtonFilled(it) }
        jsonConfig.errorDialogOkButtonFilledTextColor?.let { setErrorDialogOkButtonFilledTextColor(it.toSdk()) }
        jsonConfig.errorDialogTitle?.let { setErrorDialogTitle(it) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // If toSdk() yields null, nothing is stored for the orientation lock mode.
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }
        jsonConfig.recognizePatientInfo?.let { setRecognizePatientInfo(it) }
        jsonConfig.returnCroppedDocumentImage?.let { setReturnCroppedDocumentImage(it) }
        jsonConfig.showFinderOverlay?.let { setShowFinderOverlay(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        // The JSON name topBarButtonsActiveColor feeds the topBarButtonsColor key.
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.userGuidanceBackgroundColor?.let { setUserGuidanceBackgroundColor(it.toSdk()) }
        jsonConfig.userGuidanceStrings?.let {
            // The JSON field startScanning becomes the cameraOpen argument.
            setUserGuidanceStrings(it.startScanning, it.scanning, it.capturing, it.processing)
        }
        jsonConfig.userGuidanceTextColor?.let { setUserGuidanceTextColor(it.toSdk()) }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
    }

    companion object {
        /**
         * Create an configuration object from a JSON string.
         */
        fun fromJson(input: String): MedicalCertificateRecognizerConfiguration {
            val gson = GsonHelper.prepareGson()
            // Gson returns null for empty or whitespace-only input. Passing that null to
            // modifyFromJsonConfiguration throws NullPointerException, and malformed JSON makes
            // Gson throw instead.
            val jsonConfig = gson.fromJson(input,
                    MedicalCertificateRecognizerJsonConfiguration::class.java)
            // A fresh instance ensures that only the keys present in the JSON end up in
            // mcScannerConfiguration.
            return MedicalCertificateRecognizerConfiguration().apply {
                modifyFromJsonConfiguration(jsonConfig)
            }
        }
    }
}

/*
 * Holds the display and behaviour settings for the health insurance card scanner screen as one
 * string-keyed map of Serializable values, and is declared Parcelable through @Parcelize. Each
 * setter writes its argument into that map under the key of the matching
 * HealthInsuranceCardScannerConfigurationParams entry, so calling a setter twice keeps only the
 * last value and settings never touched have no entry at all. Setters may be called in any order,
 * since none reads the map or depends on another.
 */
package io.gallero.sdk.ui.view.hic.configuration

import android.os.Parcelable
import androidx.annotation.ColorInt
import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import java.util.HashMap
import kotlinx.android.parcel.Parcelize

/**
 * The map is the only state, and every setter is a single put, so reading the map is the way to
 * see what has been configured.
 */
@Parcelize
class HealthInsuranceCardScannerConfiguration : Parcelable {

    /**
     * Holds all configuration parameters of the Health Insurance Card Scanner UI
     */
    val hicCameraConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * The Boolean is boxed when stored, so readers of the map get a java.lang.Boolean.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FLASH_ENABLED.key, flashEnabled)
    }

    /**
     * Storing this value compiles only because HealthInsuranceCardValidationType is Serializable,
     * as the map's value type requires.
     */
    fun setValidationType(validationType: HealthInsuranceCardValidationType) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.VALIDATION_TYPE.key, validationType)
    }

    /**
     * The mode object is stored as given, with no check against the current device orientation.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.ORIENTATION_LOCK_MODE.key, cameraOrientationMode)
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key, topBarBackgroundColor)
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key, topBarButtonsColor)
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key, cameraOverlayColor)
    }

    /**
     * The width is stored as a raw Int with no unit conversion or range check, so zero or negative
     * values are kept as given.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_WIDTH.key, finderLineWidth)
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_COLOR.key, finderLineColor)
    }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key, finderTextHintColor)
    }

    /**
     * Text values are stored as given; nothing here rejects empty or very long strings.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_TITLE.key, cancelButtonTitle)
    }

    fun setFinderTextHint(finderTextHint: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT.key, finderTextHint)
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key, enableCameraExplanationText)
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key, enableCameraButtonTitle)
    }

    /**
     * The next three setters hold the status messages for a failed detection, a failed validation
     * and a success, each under its own key.
     */
    fun setDetectionStatusFailedDetectionText(detectionStatusFailedDetectionText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_DETECTION_TEXT.key, detectionStatusFailedDetectionText)
    }

    fun setDetectionStatusFailedValidationText(detectionStatusFailedValidationText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_VALIDATION_TEXT.key, detectionStatusFailedValidationText)
    }

    fun setDetectionStatusSuccessText(detectionStatusSuccessText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_SUCCESS_TEXT.key, detectionStatusSuccessText)
    }
}

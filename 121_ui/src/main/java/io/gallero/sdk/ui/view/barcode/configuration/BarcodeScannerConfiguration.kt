package io.gallero.sdk.ui.view.barcode.configuration

import androidx.annotation.ColorInt
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.*
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable

/**
 * Barcode Configuration class containing the interactively adjustable configuration values
 * of the Barcode Camera view.
 */
open class BarcodeScannerConfiguration {
    /**
     * Configuration object of the Barcode Camera view.
     * It contains interactively adjustable values.
     */
    private val barcodeCameraConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * This returns the live map, not a copy, so the caller's edits change this configuration.
     * Generics are erased, so the unchecked-cast setters can store values whose types are not
     * declared Serializable. Readers must not assume every entry is Serializable.
     */
    fun getBarcodeCameraConfiguration(): MutableMap<String, Serializable> {
        return barcodeCameraConfiguration
    }

    /**
     * List of supported barcode formats.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<BarcodeFormat>) {
        // The parameter is an ArrayList because it is Serializable and List is not, and the map
        // only accepts Serializable values. The list is stored by reference, so later changes to
        // it show up here.
        barcodeCameraConfiguration[BARCODE_FORMATS_FILTER.key] = barcodeFormat
    }

    /**
     * List of accepted barcode document formats.
     */
    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        barcodeCameraConfiguration[ACCEPTED_DOCUMENT_FORMATS.key] = documentFormats
    }

    /**
     * Barcode scanner engine mode.
     */
    @Suppress("UNCHECKED_CAST")
    fun setEngineMode(engineMode: EngineMode) {
        (barcodeCameraConfiguration as MutableMap<String, Any>)[ENGINE_MODE.key] = engineMode
    }

    /**
     * Delay after a focus is complete in milliseconds.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        // Each setter overwrites any earlier value under its key, so the last call wins. Primitive
        // arguments are boxed, here to Long.
        barcodeCameraConfiguration[DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /**
     * Type of the barcode image returned as a result of a successful scanning.
     */
    fun setBarcodeImageGenerationType(imageType: BarcodeImageGenerationType) {
        barcodeCameraConfiguration[BARCODE_IMAGE_GENERATION_TYPE.key] = imageType
    }

    /**
     * Flag indicating whether a flashlight is enabled or not.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        barcodeCameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Camera orientation mode.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        barcodeCameraConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Flag indicating whether to play a success beep sound.
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        barcodeCameraConfiguration[SUCCESS_BEEP_ENABLED.key] = successBeepEnabled
    }

    /**
     * Camera module to use.
     */
    @Suppress("UNCHECKED_CAST")
    fun setCameraModule(cameraModule: CameraModule) {
        (barcodeCameraConfiguration as MutableMap<String, Any>)[CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Zoom factor to be applied.
     */
    fun setCameraZoomFactor(zoomFactor: Float) {
        barcodeCameraConfiguration[CAMERA_ZOOM_FACTOR.key] = zoomFactor
    }

    /**
     * Zoom range of the camera.
     *
     * See [setCameraZoomFactor].
     */
    @Suppress("UNCHECKED_CAST")
    fun setCameraZoomRange(zoomRange: ZoomRange) {
        (barcodeCameraConfiguration as MutableMap<String, Any>)[CAMERA_ZOOM_RANGE.key] = zoomRange
    }

    /**
     * Background color of the top toolbar.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        // Colors are stored as packed ARGB ints, as @ColorInt marks.
        barcodeCameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Color of the top toolbar buttons.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        barcodeCameraConfiguration[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    /**
     * Inactive color of the top toolbar buttons.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        barcodeCameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    /**
     * Background color of the camera overlay.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        barcodeCameraConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Line width of the view finder.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        barcodeCameraConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    /**
     * Aspect ratio of the view finder.
     */
    @Suppress("UNCHECKED_CAST")
    fun setFinderAspectRatio(finderAspectRatio: FinderAspectRatio) {
        (barcodeCameraConfiguration as MutableMap<String, Any>)[FINDER_ASPECT_RATIO.key] = finderAspectRatio
    }

    /**
     * Color of the view finder lines.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        barcodeCameraConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Color of the finder hint text.
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        barcodeCameraConfiguration[FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    /**
     * Title of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        barcodeCameraConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Finder text hint.
     */
    fun setFinderTextHint(finderTextHint: String) {
        barcodeCameraConfiguration[FINDER_TEXT_HINT.key] = finderTextHint
    }

    /**
     * Text of camera enabling explanation.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        barcodeCameraConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Title of enable camera button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        barcodeCameraConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * If true the buttons will have all-capital letters.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        barcodeCameraConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Time in seconds to automatically cancel the live detection on timeout.
     */
    fun setAutoCancelTimeout(seconds: Int) {
        // Any Int is stored unchanged, including zero or a negative value.
        barcodeCameraConfiguration[AUTO_CANCEL_TIMEOUT.key] = seconds
    }

    /**
     * Additional configuration for barcode scan and decode process.
     */
    fun setAdditionalDetectionParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        // The six fields go under separate keys rather than as one object. Every call rewrites all
        // six, so fields left at their defaults replace values set by an earlier call.
        barcodeCameraConfiguration[MINIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.minimumTextLength
        barcodeCameraConfiguration[MAXIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.maximumTextLength
        barcodeCameraConfiguration[MINIMUM_1D_QUIET_ZONE_SIZE.key] =
            additionalConfiguration.minimum1DQuietZoneSize
        barcodeCameraConfiguration[GS1_DECODING_ENABLED.key] =
            additionalConfiguration.gs1DecodingEnabled
        // The EnumSet is stored by reference and fits the map's value type because EnumSet is
        // Serializable.
        barcodeCameraConfiguration[MSI_PLESSEY_CHECKSUM_ALGORITHMS.key] =
            additionalConfiguration.msiPlesseyChecksumAlgorithms
        barcodeCameraConfiguration[STRIP_CHECK_DIGITS.key] =
            additionalConfiguration.stripCheckDigits
    }
}

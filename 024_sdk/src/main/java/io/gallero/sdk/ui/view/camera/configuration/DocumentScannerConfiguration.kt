/*
 * Collects document-scanner options as key/value pairs in a single public map, with each setter
 * writing one entry under the key string of a DocumentScannerConfigurationParams entry. Options
 * that are never set are simply absent from the map. Calling a setter again replaces the earlier
 * value, so the last call wins, and apart from that the order of calls does not matter. Only
 * setImageScale changes its input, clamping it; every other value is stored exactly as passed.
 * setDocumentImageSizeLimit takes height first but stores Size(width, height), so the two limits
 * are swapped relative to its parameter order.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
import android.view.KeyEvent
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.RequiresApi
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration.Size
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable

/**
 * Holds no fields besides the map and has no getters, so anything that reads these settings must
 * look them up by key in cameraConfiguration.
 */
class DocumentScannerConfiguration {

    /**
     * A plain HashMap, so iterating it does not follow the order of the setter calls. Values must
     * be Serializable, so primitives are stored boxed (Boolean, Int, Long, Float, Double), and
     * each enum or configuration object stored here must itself be Serializable for the code to
     * compile.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = hashMapOf()

    /**
     * Image filter for the result document image.
     */
    fun setImageFilterType(imageFilterType: ImageFilterType) {
            // put returns the previous value, which is ignored, so overwriting an earlier filter
            // is silent.
            cameraConfiguration.put(DocumentScannerConfigurationParams.IMAGE_FILTER_TYPE.key, imageFilterType)
    }

    /**
     * Delay in milliseconds after the camera focus completes.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
            // Stored boxed as a Long, for example 500L, so a reader of this key must expect a Long
            // rather than an Int.
            cameraConfiguration.put(DocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key, delay)
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
            // Stores only the flag; the map alone does not tie this to the
            // AUTO_SNAPPING_BUTTON_HIDDEN or title entries set further down.
            cameraConfiguration.put(DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED.key, autoSnappingEnabled)
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
            cameraConfiguration.put(DocumentScannerConfigurationParams.FLASH_ENABLED.key, flashEnabled)
    }

    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
            cameraConfiguration.put(DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED.key, multiPageEnabled)
    }

    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
            // No bounds check, so zero or a negative count is stored unchanged.
            cameraConfiguration.put(DocumentScannerConfigurationParams.MAX_NUMBER_OF_PAGES.key, maxNumberOfPages)
    }

    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
            // Unlike setImageScale, this Float is not clamped to any range.
            cameraConfiguration.put(DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY.key, autoSnappingSensitivity)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
            cameraConfiguration.put(DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE.key, cameraPreviewMode)
    }

    /**
     * Stores the CameraOrientationMode value under the ORIENTATION_LOCK_MODE key.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) { cameraConfiguration.put(DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE.key, cameraOrientationMode) }

    fun setCameraModule(cameraModule: CameraModule) { cameraConfiguration.put(DocumentScannerConfigurationParams.CAMERA_MODULE.key, cameraModule) }

    /**
     * Enable hardware snap button support
     *
     * @param key key code for hardware snap button on device
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // Index assignment on a MutableMap does the same as put. Called with no argument, it
        // stores KeyEvent.KEYCODE_VOLUME_DOWN. This class has no setter that removes this entry
        // once it is written.
        cameraConfiguration[DocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON.key] = key
    }

    /**
     * Enable/disable ignoring of bad document aspect ratios.
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
            // Boolean flag stored as given, with no link to the score thresholds below.
            cameraConfiguration.put(DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO.key, ignoreBadAspectRatio)
    }

    /**
     * Angle-score filtering threshold.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
            // Double with no range check; any value, including a negative one, is stored
            // unchanged.
            cameraConfiguration.put(DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE.key, acceptedAngleScore)
    }

    /**
     * Size-score filtering threshold.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
            // Same handling as the angle threshold: a Double stored without validation.
            cameraConfiguration.put(DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE.key, acceptedSizeScore)
    }

    /**
     * Quality scale of processed images.
     * Values are clamped to the range between 0 and 1.
     */
    fun setImageScale(imageScale: Float) {
        // Clamps the value by taking max with 0 and then min with 1. For example, 1.5 becomes
        // max(0, 1.5) = 1.5 and then min(1.5, 1) = 1; -0.2 becomes 0; 0.7 is kept as 0.7.
        cameraConfiguration[DocumentScannerConfigurationParams.IMAGE_SCALE.key] = Math.min(Math.max(0f, imageScale), 1f)
    }

    /**
     * Set custom document image size limit.
     *
     * @param documentImageHeightLimit max document image height
     * @param documentImageWidthLimit max document image width
     */
    fun setDocumentImageSizeLimit(
            documentImageHeightLimit: Int,
            documentImageWidthLimit: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT.key,
            Size(documentImageWidthLimit, documentImageHeightLimit)) }

    /**
     * UI Customization
     */

    fun setPolygonColor(@ColorInt polygonColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_COLOR.key, polygonColor) }

    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_COLOR_OK.key, polygonColorOK) }

    fun setPolygonLineWidth(@Px polygonLineWidth: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH.key, polygonLineWidth) }

    /**
     * Progress color and width are stored separately from the enable flag set by
     * setPolygonAutoSnapProgressEnabled, so setting one does not imply the others.
     */
    fun setPolygonAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_PROGRESS_COLOR.key, polygonAutoSnapProgressColor) }

    fun setPolygonAutoSnapProgressLineWidth(@Px polygonProgressLineWidth: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_PROGRESS_LINE_WIDTH.key, polygonProgressLineWidth) }

    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_PROGRESS_ENABLED.key, enabled) }

    /**
     * A pixel radius stored as an Int; zero is stored like any other value.
     */
    fun setPolygonCornerRadius(@Px polygonCornerRadius: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS.key, polygonCornerRadius) }

    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR.key, polygonBackgroundColor) }

    /**
     * The OK variants pair with the non-OK colors above as two separate keys; the map holds both
     * at once, independently.
     */
    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.key, polygonBackgroundColorOK) }

    /**
     * Boolean stored as given under POLYGON_DRAW_SHADOWS.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS.key, drawPolygonShadows) }

    /**
     * The auto and manual shutter colors are four independent keys, each set by its own setter.
     */
    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.key, shutterButtonAutoOuterColor) }

    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.key, shutterButtonAutoInnerColor) }

    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key, shutterButtonManualOuterColor) }

    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.key, shutterButtonManualInnerColor) }

    @RequiresApi(JELLY_BEAN_MR1)
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED.key, shutterSoundEnabled) }

    /**
     * User guidance colors are stored separately from the text hints set further down.
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key, userGuidanceBackgroundColor) }

    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key, userGuidanceTextColor) }

    /**
     * Top bar background and the active and inactive button colors are three separate keys.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key, topBarBackgroundColor) }

    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key, topBarButtonsActiveColor) }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key, topBarButtonsInactiveColor) }

    /**
     * Bottom bar background and button colors are each stored under their own key.
     */
    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key, bottomBarBackgroundColor) }

    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key, bottomBarButtonsColor) }

    /**
     * Stores the color under CAMERA_BACKGROUND_COLOR like the other color setters.
     */
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) { cameraConfiguration.put(DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR.key, cameraBackgroundColor) }

    /**
     * The hidden flags are separate keys from the enabled flags above.
     */
    fun setMultiPageButtonHidden(multiPageButtonHidden: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN.key, multiPageButtonHidden) }

    fun setFlashButtonHidden(flashButtonHidden: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN.key, flashButtonHidden) }

    /**
     * Hiding this button writes only this key and leaves AUTO_SNAPPING_ENABLED unchanged.
     */
    fun setAutoSnappingButtonHidden(autoSnappingButtonHidden: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN.key, autoSnappingButtonHidden) }

    /**
     * Hide shutter button
     */
    fun setShutterButtonHidden(shutterButtonHidden: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN.key, shutterButtonHidden) }

    /**
     * Strings are stored as passed, including an empty string.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE.key, cancelButtonTitle) }

    /**
     * Stored unformatted under PAGE_COUNTER_BUTTON_TITLE.
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE.key, pageCounterButtonTitle) }

    /**
     * The parameter is named textHintDontMove, but the value is stored under TEXT_HINT_OK.
     */
    fun setTextHintOK(textHintDontMove: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.TEXT_HINT_OK.key, textHintDontMove) }

    /**
     * Each text hint has its own key, so hints left unset are absent from the map rather than
     * empty.
     */
    fun setTextHintTooSmall(textHintTooSmall: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL.key, textHintTooSmall) }

    fun setTextHintBadAngles(textBadAngles: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES.key, textBadAngles) }

    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.key, textHintBadAspectRatio) }

    /**
     * Stored under TEXT_HINT_NOTHING_DETECTED as given.
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED.key, textHintNothingDetected) }

    fun setTextHintTooNoisy(textHintTooNoisy: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key, textHintTooNoisy) }

    /**
     * Stored under TEXT_HINT_TOO_DARK as given.
     */
    fun setTextHintTooDark(textHintTooDark: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK.key, textHintTooDark) }

    /**
     * Button titles are stored apart from the matching hidden flags and are kept even when the
     * button is hidden.
     */
    fun setMultiPageButtonTitle(multiPageButtonTitle: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE.key, multiPageButtonTitle) }

    fun setFlashButtonTitle(flashButtonTitle: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE.key, flashButtonTitle) }

    /**
     * Set button title to enable/disable auto snapping.
     */
    fun setAutoSnappingButtonTitle(autoSnappingButtonTitle: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE.key, autoSnappingButtonTitle) }

    /**
     * Explanation text for where camera permissions are denied
     */

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key, enableCameraExplanationText) }

    /**
     * Paired with the explanation text above as two separate keys.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) { cameraConfiguration.put(DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key, enableCameraButtonTitle) }

    /**
     * A single flag stored under USE_BUTTONS_ALL_CAPS; it changes no stored title string.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key, allCaps) }

    /**
     * Stores the object itself in the map, so it must be Serializable like every other value here.
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: DocumentScannerAccessibilityConfiguration) { cameraConfiguration.put(DocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION.key, accessibilityConfiguration) }

    /**
     * Boolean stored as given under FORCE_MAX_SNAPPING_SIZE, with no check against
     * setDocumentImageSizeLimit.
     */
    fun setForceMaxSnappingSize(enabled: Boolean) { cameraConfiguration.put(DocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE.key, enabled) }

}

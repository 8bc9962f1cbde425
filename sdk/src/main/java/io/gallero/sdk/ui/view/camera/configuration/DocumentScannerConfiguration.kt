package io.gallero.sdk.ui.view.camera.configuration

import android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
import android.view.KeyEvent

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.RequiresApi

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor.Configuration.Size
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import io.gallero.sdk.util.toAndroidFormatString

import java.io.Serializable

import kotlin.math.max
import kotlin.math.min

/**
 * Document scanning configuration class
 */
class DocumentScannerConfiguration {

    /**
     * Map containing configuration of the document scanning process.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Set the image filter type for the further image filtering [ImageFilterType]
     *
     * @param imageFilterType the [ImageFilterType] type that should be set for the result file.
     */
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        // Each setter overwrites the single entry under its key, so the last call wins. A key that
        // is never set stays absent from the map rather than holding a default.
        cameraConfiguration[DocumentScannerConfigurationParams.IMAGE_FILTER_TYPE.key] = imageFilterType
    }

    /**
     * Set the delay after the focusing handler in milliseconds, [Long].
     *
     * @param delay is the delay before the callback is invoked for focusing handler in milliseconds.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        // Stored as a Long in milliseconds; negative values are not rejected here.
        cameraConfiguration[DocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /**
     * Enable or disable auto snapping, [Boolean].
     *
     * @param autoSnappingEnabled that indicates - is auto snapping enabled or not.
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED.key] = autoSnappingEnabled
    }

    /**
     * Enable or disable flash, [Boolean].
     *
     * @param flashEnabled that indicates - is flash enabled or not.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Enable or disable Multi Page, [Boolean].
     *
     * @param multiPageEnabled that indicates - is multi page enabled or not.
     */
    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED.key] = multiPageEnabled
    }

    /**
     * Set maximum number of pages, [Int].
     *
     * @param maxNumberOfPages that indicates max number of pages can be added.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        // Stored as given; zero or negative values are not rejected here.
        cameraConfiguration[DocumentScannerConfigurationParams.MAX_NUMBER_OF_PAGES.key] = maxNumberOfPages
    }

    /**
     * Set auto snapping sensitivity, [Float].
     *
     * @param autoSnappingSensitivity that indicates sensitivity of the auto snapping
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Stored as given; no range is enforced here.
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY.key] = autoSnappingSensitivity
    }

    /**
     * Set camera preview mode, [CameraPreviewMode]. You can set if camera is covering the whole preview space or cropping it
     *
     * @param cameraPreviewMode that indicates it camera will cover the whole screen or be cropped
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Set orientation lock mode, [CameraOrientationMode]
     *
     * @param cameraOrientationMode that indicates if UI will stick to one rotation or rotate depending on the device
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Set camera module, [CameraModule]
     *
     * @param cameraModule that you want to use
     */
    fun setCameraModule(cameraModule: CameraModule) {
        cameraConfiguration[DocumentScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Enable hardware shutter button.
     *
     * @param key Selected key code, which will be used as hardware shutter key. Defaults to KEYCODE_VOLUME_DOWN.
     * You can use KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN.
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // The raw key code is stored without checking that it is one of the two volume keys.
        cameraConfiguration[DocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON.key] = key
    }

    /**
     * Set if a bad aspect ratio of the document should be ignored.
     *
     * @param ignoreBadAspectRatio That indicates if aspect ratio should be an issue for document
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    /**
     * The angles that will be considered when looking for document contours.
     * @param acceptedAngleScore angle score, in degrees
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Stored as given; unlike setImageScale, no clamping is applied.
        cameraConfiguration[DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE.key] = acceptedAngleScore
    }

    /**
     * The area document should cover to be interpreted as matched one.
     *
     * @param acceptedSizeScore size score in percent
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // Stored as given; unlike setImageScale, no clamping is applied.
        cameraConfiguration[DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE.key] = acceptedSizeScore
    }

    /**
     * Set scale of the resulting image after the cropping
     *
     * @param imageScale scale from 0 to 1, values outside are clamped
     */
    fun setImageScale(imageScale: Float) {
        // Clamps into [0, 1]: -0.5 becomes 0, 1.7 becomes 1, and 0.4 is kept. kotlin.math.min and
        // max return NaN when either argument is NaN, so a NaN input is stored unchanged.
        cameraConfiguration[DocumentScannerConfigurationParams.IMAGE_SCALE.key] = min(max(0f, imageScale), 1.0f)
    }

    /**
     * Set document image size limit.
     *
     * @param documentImageHeightLimit [Int] height limit
     * @param documentImageWidthLimit [Int] width limit
     */
    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        // Note the argument order: the parameters arrive as height then width, but Size takes
        // width first. Callers such as the JSON path pass height first for that reason. Swapping
        // either side silently transposes the limit, so 800×600 would become 600×800.
        cameraConfiguration[DocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT.key] =
                Size(documentImageWidthLimit, documentImageHeightLimit)
    }

    /**
     * Set polygon color
     *
     * @param polygonColor [Int] color
     */
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_COLOR.key] = polygonColor
    }

    /**
     * Set OK polygon color
     *
     * @param polygonColorOK [Int] color
     */
    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_COLOR_OK.key] = polygonColorOK
    }

    /**
     * Set polygon width
     *
     * @param polygonLineWidth [Int] line width
     */
    fun setPolygonLineWidth(@Px polygonLineWidth: Int) {
        // Width in pixels, per the Px annotation.
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH.key] = polygonLineWidth
    }

    /**
     * Sets the color used for the auto-snap progress on the polygon.
     */
    fun setPolygonAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_PROGRESS_COLOR.key] = polygonAutoSnapProgressColor
    }

    /**
     * Line width of the auto-snap progress, in pixels.
     */
    fun setPolygonAutoSnapProgressLineWidth(@Px polygonProgressLineWidth: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_PROGRESS_LINE_WIDTH.key] = polygonProgressLineWidth
    }

    /**
     * Toggles drawing of the auto-snap progress on the polygon.
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_PROGRESS_ENABLED.key] = enabled
    }

    /**
     * Polygon corner radius, in pixels.
     */
    fun setPolygonCornerRadius(@Px polygonCornerRadius: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS.key] = polygonCornerRadius
    }

    /**
     * Set the fill color of the document polygon.
     */
    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR.key] = polygonBackgroundColor
    }

    /**
     * Set the fill color of the document polygon in OK state.
     */
    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.key] = polygonBackgroundColorOK
    }

    /**
     * Enables document polygon shadow drawing.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS.key] = drawPolygonShadows
    }

    /**
     * Set shutter button outer color in auto snapping mode
     */
    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] = shutterButtonAutoOuterColor
    }

    /**
     * Set shutter button inner color in auto snapping mode
     */
    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.key] = shutterButtonAutoInnerColor
    }

    /**
     * Set shutter button outer color in manual snapping mode
     */
    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] = shutterButtonManualOuterColor
    }

    /**
     * Set shutter button inner color in manual snapping mode
     */
    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] = shutterButtonManualInnerColor
    }

    /**
     * The annotation is only a lint marker; this method performs no version check and only stores
     * the flag.
     */
    @RequiresApi(JELLY_BEAN_MR1)
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED.key] = shutterSoundEnabled
    }

    /**
     * Set user guidance background color. This color is used as a background for user guidance view
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] = userGuidanceBackgroundColor
    }

    /**
     * Set user guidance text color. This color is used as text for user guidance view
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    /**
     * Set top bar background color
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Set top bar buttons active color
     */
    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = topBarButtonsActiveColor
    }

    /**
     * Set top bar buttons inactive color
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    /**
     * Set bottom bar background color
     */
    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] = bottomBarBackgroundColor
    }

    /**
     * Set bottom bar buttons color
     */
    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = bottomBarButtonsColor
    }

    /**
     * Set camera background view color
     */
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    /**
     * Set if Multi Page button is hidden, [Boolean]
     *
     * @param multiPageButtonHidden if [setMultiPageEnabled] is called with `true` and this function is called with the `true` value, then
     * Multi Page button won't be visible
     */
    fun setMultiPageButtonHidden(multiPageButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN.key] = multiPageButtonHidden
    }

    /**
     * Set if Toggle Flash button is hidden, [Boolean]
     *
     * @param flashButtonHidden if `true`, then flash button won't be visible
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }

    /**
     * Set if Toggle Auto Snapping button is hidden, [Boolean]
     *
     * @param autoSnappingButtonHidden if `true`, then Toggle Auto Snapping button won't be visible
     */
    fun setAutoSnappingButtonHidden(autoSnappingButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN.key] = autoSnappingButtonHidden
    }

    /**
     * Set if shutter button is hidden, [Boolean]
     *
     * @param shutterButtonHidden if `true`, then shutter button won't be visible
     */
    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN.key] = shutterButtonHidden
    }

    // the following methods add localizable texts to the configuration:
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Parameter for Page Counter button text.
     *
     * @param pageCounterButtonTitle Text to display number of pages.
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE.key] = pageCounterButtonTitle
    }

    /**
     * The text is stored under the OK hint key.
     */
    fun setTextHintOK(textHintDontMove: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_OK.key] = textHintDontMove
    }

    fun setTextHintTooSmall(textHintTooSmall: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.key] = textHintBadAspectRatio
    }

    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED.key] = textHintNothingDetected
    }

    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    fun setTextHintTooDark(textHintTooDark: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    fun setMultiPageButtonTitle(multiPageButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE.key] = multiPageButtonTitle
    }

    fun setFlashButtonTitle(flashButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    fun setAutoSnappingButtonTitle(autoSnappingButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE.key] = autoSnappingButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * If this option is set, all standard buttons will show the text in all capital letters.
     *
     * @param allCaps True, if all standard buttons should show text in upper case letters.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Set accessibility configuration for accessibility purposes
     *
     * @param accessibilityConfiguration [DocumentScannerAccessibilityConfiguration]
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: DocumentScannerAccessibilityConfiguration) {
        // The accessibility object is stored as one map value under its own key.
        cameraConfiguration[DocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION.key] = accessibilityConfiguration
    }

    /**
     * You can turn on or off strict restrictions for document size.
     *
     * @param enabled if `true`, then strict restrictions for document size are turned on
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE.key] = enabled
    }

    /**
     * Allows to force user guidance use.
     *
     * @param enabled if `true` then user guidance use is forced.
     */
    fun setForceUserGuidance(enabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FORCE_USER_GUIDANCE.key] = enabled
    }

    /**
     * Set required aspect ratios to limit possible aspect ratios.
     *
     * @param requiredAspectRatios ArrayList of [AspectRatio]
     */
    fun setRequiredAspectRatios(requiredAspectRatios: ArrayList<AspectRatio>) {
        // The list must be an ArrayList so the map value is Serializable.
        cameraConfiguration[DocumentScannerConfigurationParams.REQUIRED_ASPECT_RATIOS.key] = requiredAspectRatios
    }

    /**
     * Modifies this object with the values set in a JSON configuration
     *
     * @param jsonConfig a [DocumentScannerJsonConfiguration]; only its non-null values are applied
     */
    fun modifyFromJsonConfiguration(jsonConfig: DocumentScannerJsonConfiguration) {
        // Only non-null JSON fields are applied, so keys already set on this object and missing
        // from the JSON keep their values. Applying the same JSON twice gives the same map.
        jsonConfig.acceptedAngleScore?.let { setAcceptedAngleScore(it) }
        jsonConfig.acceptedSizeScore?.let { setAcceptedSizeScore(it) }
        // The JSON form is converted to the SDK type before storing.
        jsonConfig.accessibilityConfiguration?.let { setAccessibilityConfiguration(it.toSdk()) }
        jsonConfig.autoSnappingButtonHidden?.let { setAutoSnappingButtonHidden(it) }
        jsonConfig.autoSnappingButtonTitle?.let { setAutoSnappingButtonTitle(it) }
        jsonConfig.autoSnappingEnabled?.let { setAutoSnappingEnabled(it) }
        // The JSON number is narrowed to Float to match the setter; no range is enforced here.
        jsonConfig.autoSnappingSensitivity?.let { setAutoSnappingSensitivity(it.toFloat()) }
        // JSON colors pass through toSdk to become the Int color the setters expect.
        jsonConfig.bottomBarBackgroundColor?.let { setBottomBarBackgroundColor(it.toSdk()) }
        jsonConfig.bottomBarButtonsColor?.let { setBottomBarButtonsColor(it.toSdk()) }
        jsonConfig.cameraBackgroundColor?.let { setCameraBackgroundColor(it.toSdk()) }
        // Converted to the SDK camera module type before storing.
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        // Converted to the SDK preview mode type before storing.
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        // Both sides are narrowed with toInt, and height is passed first to match the setter's
        // parameter order.
        jsonConfig.documentImageSizeLimit?.let { setDocumentImageSizeLimit(it.height.toInt(), it.width.toInt()) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.flashButtonHidden?.let { setFlashButtonHidden(it) }
        jsonConfig.flashButtonTitle?.let { setFlashButtonTitle(it) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        jsonConfig.ignoreBadAspectRatio?.let { setIgnoreBadAspectRatio(it) }
        // Narrowed to Float first, then clamped to [0, 1] by setImageScale.
        jsonConfig.imageScale?.let { setImageScale(it.toFloat()) }
        // toSdk() is null-safe here, so a mode that maps to null is skipped and any earlier
        // orientation setting stays in place.
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }
        jsonConfig.maxNumberOfPages?.let { setMaxNumberOfPages(it) }
        jsonConfig.multiPageButtonHidden?.let { setMultiPageButtonHidden(it) }
        jsonConfig.multiPageButtonTitle?.let { setMultiPageButtonTitle(it) }
        jsonConfig.multiPageEnabled?.let { setMultiPageEnabled(it) }
        // Only this title is passed through toAndroidFormatString before storing; every other text
        // is stored exactly as it appears in the JSON.
        jsonConfig.pageCounterButtonTitle?.let { setPageCounterButtonTitle(it.toAndroidFormatString()) }
        jsonConfig.polygonAutoSnapProgressColor?.let { setPolygonAutoSnapProgressColor(it.toSdk()) }
        jsonConfig.polygonAutoSnapProgressEnabled?.let { setPolygonAutoSnapProgressEnabled(it) }
        // Line widths arrive as numbers and are narrowed with toInt before storing.
        jsonConfig.polygonAutoSnapProgressLineWidth?.let { setPolygonAutoSnapProgressLineWidth(it.toInt()) }
        jsonConfig.polygonBackgroundColor?.let { setPolygonBackgroundColor(it.toSdk()) }
        jsonConfig.polygonBackgroundColorOK?.let { setPolygonBackgroundColorOK(it.toSdk()) }
        jsonConfig.polygonColor?.let { setPolygonColor(it.toSdk()) }
        jsonConfig.polygonColorOK?.let { setPolygonColorOK(it.toSdk()) }
        // Narrowed with toInt before storing.
        jsonConfig.polygonCornerRadius?.let { setPolygonCornerRadius(it.toInt()) }
        // Narrowed with toInt before storing.
        jsonConfig.polygonLineWidth?.let { setPolygonLineWidth(it.toInt()) }
        jsonConfig.shutterButtonAutoInnerColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonAutoOuterColor?.let { setShutterButtonAutoOuterColor(it.toSdk()) }
        jsonConfig.shutterButtonHidden?.let { setShutterButtonHidden(it) }
        jsonConfig.shutterButtonIndicatorColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualInnerColor?.let { setShutterButtonManualInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualOuterColor?.let { setShutterButtonManualOuterColor(it.toSdk()) }
        jsonConfig.textHintBadAngles?.let { setTextHintBadAngles(it) }
        jsonConfig.textHintBadAspectRatio?.let { setTextHintBadAspectRatio(it) }
        jsonConfig.textHintNothingDetected?.let { setTextHintNothingDetected(it) }
        jsonConfig.textHintOK?.let { setTextHintOK(it) }
        jsonConfig.textHintTooDark?.let { setTextHintTooDark(it) }
        jsonConfig.textHintTooNoisy?.let { setTextHintTooNoisy(it) }
        jsonConfig.textHintTooSmall?.let { setTextHintTooSmall(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsActiveColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.userGuidanceBackgroundColor?.let { setUserGuidanceBackgroundColor(it.toSdk()) }
        jsonConfig.userGuidanceTextColor?.let { setUserGuidanceTextColor(it.toSdk()) }
        // The converted list is copied into a new ArrayList because the setter takes ArrayList,
        // which is Serializable as the map's value type requires; a plain List from map does not
        // satisfy that type.
        jsonConfig.requiredAspectRatios?.let { gsonAspectRatios ->
            setRequiredAspectRatios(ArrayList(gsonAspectRatios.map { it.toSdk() }))
        }
        jsonConfig.forceUserGuidance?.let { setForceUserGuidance(it) }
        // The JSON default filter is stored under the same key that setImageFilterType uses.
        jsonConfig.defaultPageFilter?.let { setImageFilterType(it.toSdk()) }
    }

    companion object {
        /**
         * Parses JSON text into a new configuration through the same path as
         * modifyFromJsonConfiguration.
         */
        fun fromJson(input: String): DocumentScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // Malformed JSON makes Gson throw before any configuration is created. Empty input
            // makes Gson return null, which then fails the non-null declaration.
            val jsonConfig: DocumentScannerJsonConfiguration = gson.fromJson(input, DocumentScannerJsonConfiguration::class.java)
            // The configuration is built fresh, so the result holds only the keys present in the
            // JSON.
            val configuration = DocumentScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}

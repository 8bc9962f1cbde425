package io.gallero.sdk.ui.view.camera.configuration

import android.os.Build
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
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationParams.*
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk

import java.io.Serializable
import java.util.HashMap

import kotlin.math.max
import kotlin.math.min

/**
 * Collects scanner options as key-value pairs, keyed by the
 * FinderDocumentScannerConfigurationParams keys. Each setter only writes one entry and does no
 * further work. Apart from the image scale clamp, no value is range-checked or validated here.
 */
class FinderDocumentScannerConfiguration {

    /**
     * Holds one entry per option that has been set, and an absent key means the option was never
     * set on this instance. Setting an option again overwrites the previous entry, so the last
     * call wins. Every stored value must be Serializable, which the setters' parameter types
     * satisfy at compile time.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap<String, Serializable>()

    /**
     * Sets the image filter for the document scanner.
     *
     * @param imageFilterType - the desired image filter for document scanning.
     */
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        cameraConfiguration[IMAGE_FILTER_TYPE.key] = imageFilterType
    }

    /**
     * After the camera completes focusing on the scanning area, a certain delay is required before scanning commences.
     * During this time, the camera preview is expected to stabilize.
     * <p>
     * This method configures the duration, in milliseconds, to wait after the camera has finished focusing.
     *
     * @param delay Specifies the wait time in milliseconds after the camera finishes focusing before initiating the scanning process.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        // The delay is stored as given, so zero or a negative number is kept without adjustment.
        cameraConfiguration[DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /**
     * Determines whether the document scanner will automatically scan documents
     * that it detects within the finder view.
     *
     * @param autoSnappingEnabled - A boolean indicating if auto-snapping should be enabled.
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        cameraConfiguration[AUTO_SNAPPING_ENABLED.key] = autoSnappingEnabled
    }

    /**
     * Determines whether the finder view should be enabled.
     * This setting affects both rendering and automatic scanning capabilities.
     *
     * @param enabled - A boolean indicating if the finder should be enabled.
     */
    fun setFinderEnabled(enabled: Boolean) {
        cameraConfiguration[FINDER_ENABLED.key] = enabled
    }

    /**
     * Determines if the scanned document's aspect ratio should match
     * the aspect ratio specified by the finder's dimensions.
     *
     * @param enabled - A boolean indicating whether the document's aspect
     *                   ratio should align with the finder's aspect ratio.
     */
    fun setLockDocumentAspectRatioToFinder(enabled: Boolean) {
        cameraConfiguration[LOCK_DOCUMENT_ASPECT_RATIO.key] = enabled
    }

    /**
     * Determines whether the polygon around detected documents should be drawn.
     * When enabled, the polygon outlines the detected document and provides visual feedback.
     *
     * @param enabled - A boolean indicating if the polygon should be enabled.
     */
    fun setPolygonEnabled(enabled: Boolean) {
        cameraConfiguration[POLYGON_ENABLED.key] = enabled
    }

    /**
     * Determines whether the maximum snapping size should be forced.
     *
     * @param enabled - A boolean indicating if the maximum snapping size should be forced.
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        cameraConfiguration[FORCE_MAX_SNAPPING_SIZE.key] = enabled
    }

    /**
     * Determines whether the flash indicator should be shown in the top bar
     * if the device's camera module supports it.
     *
     * @param flashEnabled - A boolean indicating if the flash indicator should be shown.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Sets the aspect ratio for the finder view.
     *
     * @param finderAspectRatio - an instance of [AspectRatio] specifying the desired aspect ratio.
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        cameraConfiguration[FINDER_ASPECT_RATIO.key] = finderAspectRatio
    }

    /**
     * Sets the line width for the finder view.
     *
     * @param finderLineWidth - the width of the lines that make up the finder view.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // The width is stored as given, so zero or a negative number is kept without adjustment.
        cameraConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    /**
     * Sets the color of the finder lines.
     *
     * @param finderLineColor - the color (in ARGB format) for the finder lines.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        cameraConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Sets the color of the camera overlay.
     *
     * @param cameraOverlayColor - the color (in ARGB format) for the overlay.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        cameraConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Sets the sensitivity for auto-snapping the document.
     *
     * @param autoSnappingSensitivity - a float indicating the sensitivity level:
     *                                  small values --> lower sensitivity (fewer auto-snaps)
     *                                  high values --> higher sensitivity (more auto-snaps)
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Unlike the image scale, the sensitivity is stored without clamping, so any float value
        // is kept as passed.
        cameraConfiguration[AUTO_SNAPPING_SENSITIVITY.key] = autoSnappingSensitivity
    }

    /**
     * Sets the camera preview mode.
     *
     * @param cameraPreviewMode - an instance of [CameraPreviewMode] to configure preview scaling mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Sets the orientation mode for the camera.
     *
     * @param cameraOrientationMode - an instance of [CameraOrientationMode] specifying the desired orientation mode.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Enables the hardware snap button for the scanner.
     *
     * @param key - the key code for the hardware snap button, default is [KeyEvent.KEYCODE_VOLUME_DOWN].
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // Stores the key code of the hardware button used to trigger a snap, volume down unless
        // another code is given. Calling this again replaces the stored code.
        cameraConfiguration[HARDWARE_SNAP_BUTTON.key] = key
    }

    /**
     * Sets whether to ignore bad aspect ratios during scanning.
     *
     * @param ignoreBadAspectRatio - if true, ignores bad aspect ratios; otherwise, it considers them.
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    /**
     * Sets the camera module to be used for scanning.
     *
     * @param cameraModule - an instance of [CameraModule] representing the desired camera module.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        cameraConfiguration[CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Sets the acceptable angle score for the document scanning.
     *
     * @param acceptedAngleScore - a double value representing the acceptable angle score.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // The angle score is stored unchanged, with no range check.
        cameraConfiguration[ACCEPTED_ANGLE_SCORE.key] = acceptedAngleScore
    }

    /**
     * Sets the acceptable size score for the document scanning.
     *
     * @param acceptedSizeScore - a double value representing the acceptable size score.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // The size score is stored unchanged, with no range check.
        cameraConfiguration[ACCEPTED_SIZE_SCORE.key] = acceptedSizeScore
    }

    /**
     * Sets the image scale for the scanned images.
     *
     * @param imageScale - a float value (0.0 - 1.0) indicating the scale factor for the image.
     */
    fun setImageScale(imageScale: Float) {
        // Clamps the value into the range 0.0 to 1.0 before storing it. For example, 1.5 is stored
        // as 1.0, -0.2 is stored as 0.0, and 0.6 is stored unchanged. A NaN input passes through
        // max and min as NaN and is stored that way.
        cameraConfiguration[IMAGE_SCALE.key] =
            min(max(0.0f, imageScale), 1.0f)
    }

    /**
     * Sets the document image size limit for scanning.
     *
     * @param documentImageHeightLimit - the height limit of the document image.
     * @param documentImageWidthLimit  - the width limit of the document image.
     */
    fun setDocumentImageSizeLimit(
        documentImageHeightLimit: Int,
        documentImageWidthLimit: Int
    ) {
        // Size takes width first and height second, the reverse of this method's parameter order.
        // Swapping the arguments here, or reordering the parameters without updating every caller,
        // silently transposes the limit.
        cameraConfiguration[DOCUMENT_IMAGE_SIZE_LIMIT.key] =
            Size(
                documentImageWidthLimit,
                documentImageHeightLimit
            )
    }

    /**
     * Sets the color of the detected document edges outline.
     *
     * @param polygonColor - the color of the polygon, outlining edges of the detected document.
     */
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        cameraConfiguration[POLYGON_COLOR.key] = polygonColor
    }

    /**
     * Sets the color of the polygon indicating a valid document scanning area.
     *
     * @param polygonColorOK - the color of the polygon for valid scanning areas.
     */
    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        cameraConfiguration[POLYGON_COLOR_OK.key] = polygonColorOK
    }

    /**
     * Sets the line width of the polygon drawn around the detected document.
     *
     * @param polygonLineWidth - the width of the polygon lines, in pixels.
     */
    fun setPolygonLineWidth(@Px polygonLineWidth: Int) {
        // The value is stored in pixels as the annotation marks it, and no scaling for screen
        // density happens here.
        cameraConfiguration[POLYGON_LINE_WIDTH.key] = polygonLineWidth
    }

    /**
     * Sets the color used to draw the progress indicator when auto-snapping is enabled.
     * The progress ring is shown during auto-snapping to indicate the progress when a document is detected.
     *
     * @param polygonAutoSnapProgressColor - the color of the progress indicator.
     */
    fun setAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) {
        cameraConfiguration[PROGRESS_COLOR.key] = polygonAutoSnapProgressColor
    }

    /**
     * Sets the line width of the progress indicator drawn during auto-snapping.
     * This ring indicates the progress of the detection during the auto-snapping process.
     *
     * @param polygonProgressLineWidth - the width of the progress ring lines, in pixels.
     */
    fun setAutoSnapProgressLineWidth(@Px polygonProgressLineWidth: Int) {
        cameraConfiguration[PROGRESS_LINE_WIDTH.key] = polygonProgressLineWidth
    }


    /**
     * Sets whether the progress ring should be displayed during auto-snapping.
     * When enabled, a progress indicator will be shown during the auto-snapping process.
     *
     * @param enabled - set to true to show the progress ring, false to hide it.
     */
    fun setAutoSnapProgressEnabled(enabled: Boolean) {
        cameraConfiguration[PROGRESS_ENABLED.key] = enabled
    }

    /**
     * Sets the corner radius for the polygon drawn around the detected document.
     *
     * @param polygonCornerRadius - the radius of the corners for the polygon, in pixels.
     */
    fun setPolygonCornerRadius(@Px polygonCornerRadius: Int) {
        // The value is stored in pixels as passed, with no check that it is non-negative.
        cameraConfiguration[POLYGON_CORNER_RADIUS.key] = polygonCornerRadius
    }

    /**
     * Sets the background color for the polygon.
     *
     * @param polygonBackgroundColor - the background color of the polygon, in ARGB format.
     */
    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        cameraConfiguration[POLYGON_BACKGROUND_COLOR.key] = polygonBackgroundColor
    }

    /**
     * Sets the background color for the polygon when the scanning area is valid.
     *
     * @param polygonBackgroundColorOK - the background color of the polygon for valid scanning areas, in ARGB format.
     */
    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        cameraConfiguration[POLYGON_BACKGROUND_COLOR_OK.key] = polygonBackgroundColorOK
    }

    /**
     * Configures whether the polygon detected around document borders should have a shadow effect.
     *
     * @param drawPolygonShadows - a boolean indicating whether shadows should be drawn around the polygon.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        cameraConfiguration[POLYGON_DRAW_SHADOWS.key] = drawPolygonShadows
    }

    /**
     * Sets the outer color of the auto-snapping shutter button.
     *
     * @param shutterButtonAutoOuterColor - The outer color of the auto-snapping shutter button in ARGB format.
     */
    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] = shutterButtonAutoOuterColor
    }

    /**
     * Sets the inner color of the auto-snapping shutter button.
     *
     * @param shutterButtonAutoInnerColor - The inner color of the auto-snapping shutter button in ARGB format.
     */
    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_AUTO_INNER_COLOR.key] = shutterButtonAutoInnerColor
    }

    /**
     * Sets the outer color of the manual snapping shutter button.
     *
     * @param shutterButtonManualOuterColor - The outer color of the manual snapping shutter button in ARGB format.
     */
    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] = shutterButtonManualOuterColor
    }

    /**
     * Sets the inner color of the manual snapping shutter button.
     *
     * @param shutterButtonManualInnerColor - The inner color of the manual snapping shutter button in ARGB format.
     */
    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] = shutterButtonManualInnerColor
    }

    /**
     * Sets the whether shutter sound enabled or not for taking photo.
     *
     * @param shutterSoundEnabled - true, if shutter sound enabled; otherwise false.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        // The API level requirement is an annotation for lint checks only. The value is stored the
        // same way on every API level.
        cameraConfiguration[SHUTTER_SOUND_ENABLED.key] = shutterSoundEnabled
    }

    /**
     * Sets the background color for the user guidance section.
     *
     * @param userGuidanceBackgroundColor - The background color for the user guidance section in ARGB format.
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        cameraConfiguration[USER_GUIDANCE_BACKGROUND_COLOR.key] = userGuidanceBackgroundColor
    }

    /**
     * Sets the text color for the user guidance section.
     *
     * @param userGuidanceTextColor - The text color for the user guidance section in ARGB format.
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        cameraConfiguration[USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    /**
     * Sets the forcibly user guidance state.
     * When set to true, the user guidance will be always available.
     *
     * @param enabled - A boolean value indicating whether the user guidance should be force enabled.
     */
    fun setForceUserGuidance(enabled: Boolean) {
        cameraConfiguration[FORCE_USER_GUIDANCE.key] = enabled
    }

    /**
     * Sets the background color for the top bar of the camera view.
     *
     * @param topBarBackgroundColor - The background color for the top bar in ARGB format.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        cameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Sets the color for the active buttons in the top bar of the camera view.
     *
     * @param topBarButtonsActiveColor - The color of active buttons in the top bar in ARGB format.
     */
    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        cameraConfiguration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = topBarButtonsActiveColor
    }

    /**
     * Sets the color for the inactive buttons in the top bar of the camera view.
     *
     * @param topBarButtonsInactiveColor - The color of inactive buttons in the top bar in ARGB format.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        cameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }
    /**
     * Sets the background color for the camera view.
     *
     * @param cameraBackgroundColor - The background color of the camera view in ARGB format.
     */
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        cameraConfiguration[CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    /**
     * Determines whether the flash button should be hidden in the camera view.
     * When set to true, the flash button will not be visible to the user.
     *
     * @param flashButtonHidden - A boolean value indicating whether the flash button should be hidden.
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfiguration[FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }

    /**
     * Determines whether the shutter button should be hidden in the camera view.
     * When set to true, the shutter button will not be visible to the user.
     *
     * @param shutterButtonHidden - A boolean value indicating whether the shutter button should be hidden.
     */
    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        cameraConfiguration[SHUTTER_BUTTON_HIDDEN.key] = shutterButtonHidden
    }

    /**
     * Sets the title for the cancel button in the camera view.
     *
     * @param cancelButtonTitle - The title to be displayed on the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Sets the hint text for when the recognized document is OK (don't move hint).
     *
     * @param textHintDontMove - The hint text indicating that the user should not move the device.
     */
    fun setTextHintOK(textHintDontMove: String) {
        // The parameter name differs from the key, but the text is stored under the OK hint key.
        cameraConfiguration[TEXT_HINT_OK.key] = textHintDontMove
    }

    /**
     * Sets the hint text for when the recognized document is too small.
     *
     * @param textHintTooSmall - The hint text indicating that the document is too small.
     */
    fun setTextHintTooSmall(textHintTooSmall: String) {
        cameraConfiguration[TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    /**
     * Sets the hint text for when bad angles are detected during document recognition.
     *
     * @param textBadAngles - The hint text indicating that the angles of the document are not acceptable.
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    /**
     * Sets the hint text for when the recognized document has bad aspect ratios.
     *
     * @param textHintBadAspectRatio - The hint text indicating that the aspect ratio of the document is unacceptable.
     */
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        cameraConfiguration[TEXT_HINT_BAD_ASPECT_RATIO.key] = textHintBadAspectRatio
    }

    /**
     * Sets the hint text for when nothing is detected during the document recognition process.
     *
     * @param textHintNothingDetected - The hint text indicating that nothing has been detected.
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        cameraConfiguration[TEXT_HINT_NOTHING_DETECTED.key] = textHintNothingDetected
    }

    /**
     * Sets the hint text for when the document is too noisy or unclear for recognition.
     *
     * @param textHintTooNoisy - The hint text indicating that the document is too noisy.
     */
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        cameraConfiguration[TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    /**
     * Sets the hint text for when the doc is off center.
     *
     * @param textHintTooNoisy - The hint text indicating that the document is off center.
     */
    fun setTextHintOffCenter(textHintTooNoisy: String) {
        cameraConfiguration[TEXT_HINT_OFF_CENTER.key] = textHintTooNoisy
    }

    /**
     * Sets the hint text for when the document is too dark for recognition.
     *
     * @param textHintTooDark - The hint text indicating that the document is too dark.
     */
    fun setTextHintTooDark(textHintTooDark: String) {
        cameraConfiguration[TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    /**
     * Sets the explanation text to enable camera access.
     *
     * @param enableCameraExplanationText - The message to explain why camera access is required.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    /**
     * Sets the title for the button used to enable the camera.
     *
     * @param enableCameraButtonTitle - The title to be displayed on the camera enable button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * Determines whether the titles of buttons in the document scanner should be displayed in ALL CAPS.
     *
     * @param allCaps - A boolean value indicating if button titles should be in ALL CAPS.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        cameraConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Sets the accessibility configuration for the document scanner view.
     *
     * @param accessibilityConfiguration - The accessibility configuration including specifications for
     *                                     accessibility features and settings.
     */
    fun setAccessibilityConfiguration(
        accessibilityConfiguration: FinderDocumentScannerAccessibilityConfiguration
    ) {
        // Stores the accessibility configuration object under a single key. Later changes made to
        // that object by the caller are not reflected here unless this setter is called again.
        cameraConfiguration[ACCESSIBILITY_CONFIGURATION.key] = accessibilityConfiguration
    }

    /**
     * Copies every non-null field of the parsed JSON into this configuration through the public
     * setters, so the JSON path and the setter path store values the same way. A null field leaves
     * any existing entry for that key untouched, and never removes it. Steps run top to bottom,
     * and when two fields write the same key, the later one wins.
     */
    fun modifyFromJsonConfiguration(jsonConfig: FinderDocumentScannerJsonConfiguration) {
        jsonConfig.acceptedAngleScore?.let { setAcceptedAngleScore(it) }
        jsonConfig.acceptedSizeScore?.let { setAcceptedSizeScore(it) }
        // The accessibility settings are converted into the SDK type before storing, so the map
        // never holds the JSON model type.
        jsonConfig.accessibilityConfiguration?.let { setAccessibilityConfiguration(it.toSdk()) }
        jsonConfig.autoSnappingEnabled?.let { setAutoSnappingEnabled(it) }
        // The JSON value is converted with toFloat() to match the Float parameter that the setter
        // takes.
        jsonConfig.autoSnappingSensitivity?.let { setAutoSnappingSensitivity(it.toFloat()) }
        // Colors from JSON pass through toSdk() before storing, so the map holds color Ints like
        // those the direct setters take.
        jsonConfig.cameraBackgroundColor?.let { setCameraBackgroundColor(it.toSdk()) }
        // The camera module is converted into the SDK CameraModule type before it is stored.
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        // The preview mode is converted into the SDK CameraPreviewMode type before it is stored.
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        // The size limit is applied only when the whole documentImageSizeLimit object is present.
        // Both of its dimensions are then converted with toInt().
        jsonConfig.documentImageSizeLimit?.let {
            // Arguments are passed height first and width second, matching
            // setDocumentImageSizeLimit's parameter order rather than the order Size expects.
            setDocumentImageSizeLimit(it.height.toInt(), it.width.toInt())
        }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.flashButtonHidden?.let { setFlashButtonHidden(it) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // The aspect ratio is converted into the SDK AspectRatio type before storing, the same
        // type that setFinderAspectRatio takes.
        jsonConfig.finderAspectRatio?.let { setFinderAspectRatio(it.toSdk()) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // The JSON value is converted with toInt() before it is stored, so the stored width is an
        // Int.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.ignoreBadAspectRatio?.let { setIgnoreBadAspectRatio(it) }
        // The JSON value goes through setImageScale, so the same 0.0 to 1.0 clamp applies to
        // configurations built from JSON.
        jsonConfig.imageScale?.let { setImageScale(it.toFloat()) }
        // Unlike the other fields, the null check is applied after conversion. If toSdk() yields
        // null, the orientation lock mode stays unset instead of storing null.
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }
        jsonConfig.shutterButtonAutoInnerColor?.let {
            setShutterButtonAutoInnerColor(it.toSdk())
        }
        jsonConfig.shutterButtonAutoOuterColor?.let {
            setShutterButtonAutoOuterColor(it.toSdk())
        }
        jsonConfig.shutterButtonHidden?.let { setShutterButtonHidden(it) }
        // This writes the same key as shutterButtonAutoInnerColor above. Because it runs
        // afterwards, this value is the one kept whenever both fields are present. Moving either
        // step changes which color survives.
        jsonConfig.shutterButtonIndicatorColor?.let {
            setShutterButtonAutoInnerColor(it.toSdk())
        }
        jsonConfig.shutterButtonManualInnerColor?.let {
            setShutterButtonManualInnerColor(it.toSdk())
        }
        jsonConfig.shutterButtonManualOuterColor?.let {
            setShutterButtonManualOuterColor(it.toSdk())
        }
        jsonConfig.textHintBadAngles?.let { setTextHintBadAngles(it) }
        jsonConfig.textHintBadAspectRatio?.let { setTextHintBadAspectRatio(it) }
        jsonConfig.textHintNothingDetected?.let { setTextHintNothingDetected(it) }
        jsonConfig.textHintOK?.let { setTextHintOK(it) }
        jsonConfig.textHintTooDark?.let { setTextHintTooDark(it) }
        jsonConfig.textHintTooNoisy?.let { setTextHintTooNoisy(it) }
        jsonConfig.textHintOffCenter?.let { setTextHintOffCenter(it) }
        jsonConfig.textHintTooSmall?.let { setTextHintTooSmall(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsActiveColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.userGuidanceBackgroundColor?.let { setUserGuidanceBackgroundColor(it.toSdk()) }
        jsonConfig.userGuidanceTextColor?.let { setUserGuidanceTextColor(it.toSdk()) }
        jsonConfig.forceUserGuidance?.let { setForceUserGuidance(it) }
        jsonConfig.finderEnabled?.let { setFinderEnabled(it) }
        jsonConfig.polygonEnabled?.let { setPolygonEnabled(it) }
        jsonConfig.autoSnapProgressColor?.let { setAutoSnapProgressColor(it.toSdk()) }
        jsonConfig.autoSnapProgressEnabled?.let { setAutoSnapProgressEnabled(it) }
        // The line width from JSON is converted with toInt() and passed through the same setter
        // that direct callers use.
        jsonConfig.autoSnapProgressLineWidth?.let { setAutoSnapProgressLineWidth(it.toInt()) }
        jsonConfig.polygonBackgroundColor?.let { setPolygonBackgroundColor(it.toSdk()) }
        jsonConfig.polygonBackgroundColorOK?.let { setPolygonBackgroundColorOK(it.toSdk()) }
        jsonConfig.polygonColor?.let { setPolygonColor(it.toSdk()) }
        jsonConfig.polygonColorOK?.let { setPolygonColorOK(it.toSdk()) }
        // The corner radius from JSON is converted with toInt() before it is stored as a pixel
        // value.
        jsonConfig.polygonCornerRadius?.let { setPolygonCornerRadius(it.toInt()) }
        // The polygon line width from JSON is converted with toInt() before it is stored as a
        // pixel value.
        jsonConfig.polygonLineWidth?.let { setPolygonLineWidth(it.toInt()) }
        jsonConfig.lockDocumentAspectRatioToFinder?.let { setLockDocumentAspectRatioToFinder(it) }
        jsonConfig.forceUserGuidance?.let { setForceUserGuidance(it) }
        // The JSON field defaultPageFilter feeds the image filter key, which is the same entry
        // that setImageFilterType writes.
        jsonConfig.defaultPageFilter?.let { setImageFilterType(it.toSdk()) }
    }

    companion object {
        /**
         * Creates a fully configured FinderDocumentScannerConfiguration from json string.
         *
         * @param input - json string.
         */
        fun fromJson(input: String): FinderDocumentScannerConfiguration {
            // Uses the Gson instance prepared by GsonHelper, so any adapters it registers take
            // part in parsing the JSON configuration types.
            val gson = GsonHelper.prepareGson()
            // Gson throws on malformed input. For empty input it returns null, and passing that
            // null on to the non-null parameter of modifyFromJsonConfiguration fails at the call.
            val jsonConfig = gson.fromJson(
                input,
                FinderDocumentScannerJsonConfiguration::class.java
            )
            // Starts from an empty configuration, so the result holds only the keys whose JSON
            // fields were present and non-null.
            return FinderDocumentScannerConfiguration().apply {
                modifyFromJsonConfiguration(jsonConfig)
            }
        }
    }
}

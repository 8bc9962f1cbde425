package io.gallero.sdk.ui.view.workflow.configuration

import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.annotation.RequiresApi

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor.Configuration.Size
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

import java.io.Serializable
import kotlin.math.max
import kotlin.math.min

/**
 * Workflow scanner configuration model. All values are collected in [cameraConfiguration].
 */
class WorkflowScannerConfiguration {

    /**
     * Keyed by WorkflowScannerConfigurationParams key strings. Each setter writes one entry, and
     * calling it again replaces the earlier value. Keys that are never set stay absent, so the map
     * starts empty. Every value a setter stores must be Serializable to compile, so the values
     * here are enums, Size, String or boxed primitives.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Defines if the initial state of the flash should be on or off.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[WorkflowScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * The number of milliseconds to wait after focus completion before capturing
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        // Stored as a Long with no range check, so a negative delay is kept as given.
        cameraConfiguration[WorkflowScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /**
     * The Autosnapping sensitivity.
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Stored as passed, with no clamping, unlike setImageScale.
        cameraConfiguration[WorkflowScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY.key] = autoSnappingSensitivity
    }

    /**
     * Defines the mode for the preview in the camera view.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[WorkflowScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Defines the mode for the orientation lock of the camera view.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[WorkflowScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Defines the camera module preset
     */
    fun setCameraModule(cameraModule: CameraModule) {
        // Stored under DocumentScannerConfigurationParams.CAMERA_MODULE.key rather than a
        // WorkflowScannerConfigurationParams key.
        cameraConfiguration[DocumentScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Determines the SDK's detection behavior regarding the document's aspect ratio in relation to the chosen aspect ratios.
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[WorkflowScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    /**
     * Defines a threshold for the angle's quality that must be achieved to make the scanner automatically take a shot.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // The Double is stored as passed. No range is enforced here.
        cameraConfiguration[WorkflowScannerConfigurationParams.ACCEPTED_ANGLE_SCORE.key] = acceptedAngleScore
    }

    /**
     * Defines a threshold for the size's quality that must be achieved to make the scanner automatically take a shot.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // No range check, same as the angle score.
        cameraConfiguration[WorkflowScannerConfigurationParams.ACCEPTED_SIZE_SCORE.key] = acceptedSizeScore
    }

    /**
     * Defines the image scale. The value is clamped to the range 0...1.
     */
    fun setImageScale(imageScale: Float) {
        // Clamp example: 1.5f is stored as 1f, -0.2f as 0f, and 0.4f stays 0.4f. NaN is not
        // clamped, because min and max return NaN when either argument is NaN.
        cameraConfiguration[WorkflowScannerConfigurationParams.IMAGE_SCALE.key] = max(0f, min(imageScale, 1f))
    }

    /**
     * Defines the size limit of the cropped document image.
     */
    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        // Size receives the width limit first and the height limit second, the reverse of this
        // method's parameter order. Neither value is checked, so zero or negative limits are
        // stored.
        cameraConfiguration[WorkflowScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT.key] =
            Size(documentImageWidthLimit, documentImageHeightLimit)
    }

    /**
     * Declare the color for the finder lines.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        // A @ColorInt is a packed ARGB int, e.g. 0xFF00FF00.toInt() for opaque green. The
        // annotation is only a lint hint, so any Int is stored unchanged.
        cameraConfiguration[WorkflowScannerConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Declare the color for the finder background.
     */
    fun setFinderBackgroundColor(@ColorInt finderBackgroundColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.FINDER_BACKGROUND_COLOR.key] = finderBackgroundColor
    }

    /**
     * Title and message color
     */
    fun setTitleTextColor(@ColorInt titleTextColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TITLE_TEXT_COLOR.key] = titleTextColor
    }

    /**
     * Counterpart of setTitleTextColor. It writes its own key, so title and message colors can
     * differ.
     */
    fun setMessageTextColor(@ColorInt messageTextColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.MESSAGE_TEXT_COLOR.key] = messageTextColor
    }

    /**
     * Declare the color for the polygon.
     */
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_COLOR.key] = polygonColor
    }

    /**
     * Declare the color for the polygon when the document is OK.
     */
    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_COLOR_OK.key] = polygonColorOK
    }

    /**
     * Declare the line-width of the polygon in pixels
     */
    fun setPolygonLineWidth(polygonLineWidth: Int) {
        // Pixel width stored as an Int with no check. Zero or negative values are kept.
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_LINE_WIDTH.key] = polygonLineWidth
    }

    /**
     * Declare the corner radius of the polygon in pixels
     */
    fun setPolygonCornerRadius(polygonCornerRadius: Int) {
        // Pixel radius stored as given, with no lower bound.
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_CORNER_RADIUS.key] = polygonCornerRadius
    }

    /**
     * Declare the color of the background of the polygon
     */
    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_BACKGROUND_COLOR.key] = polygonBackgroundColor
    }

    /**
     * Declare if the polygon should be drawn with shadows on top of the document image.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_DRAW_SHADOWS.key] = drawPolygonShadows
    }

    /**
     * Declare the color of the background of the polygon when the document is OK.
     */
    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.key] =
            polygonBackgroundColorOK
    }

    /**
     * Defines the color of the auto-snap progress circle surrounding the polygon
     */
    fun setPolygonAutoSnapProgressColor(@ColorInt polygonAutoSnapProgressColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_PROGRESS_COLOR.key] =
            polygonAutoSnapProgressColor
    }

    /**
     * Defines the lineWidth in pixels of the auto-snap progress circle
     */
    fun setPolygonAutoSnapProgressLineWidth(@Px polygonProgressLineWidth: Int) {
        // @Px is a lint hint only. The value is stored as given, with no dp conversion here.
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_PROGRESS_LINE_WIDTH.key] =
            polygonProgressLineWidth
    }

    /**
     * Enables or disables the drawing of the auto-snap progress circle
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
        cameraConfiguration[WorkflowScannerConfigurationParams.POLYGON_PROGRESS_ENABLED.key] = enabled
    }

    /**
     * Defines the color of the circle in the shutter button for auto-snapping.
     */
    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] =
            shutterButtonAutoOuterColor
    }

    /**
     * Defines the color of the circle inside the shutter button for auto snapping.
     */
    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.key] =
            shutterButtonAutoInnerColor
    }

    /**
     * Defines the color of the circle in the shutter button for manual snapping.
     */
    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] =
            shutterButtonManualOuterColor
    }

    /**
     * Defines the color of the circle inside the shutter button for manual snapping.
     */
    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] =
            shutterButtonManualInnerColor
    }

    /**
     * Defines if the shutter button triggers a shutter sound after taking an image. Please note that some Android devices
     * with disabled default-shutter sound may ignore this setting. In that case Android OS will always play the shutter
     * sound.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        // Storing the flag makes no platform call. @RequiresApi only makes lint flag callers below
        // API 17.
        cameraConfiguration[WorkflowScannerConfigurationParams.SHUTTER_SOUND_ENABLED.key] = shutterSoundEnabled
    }

    /**
     * Background color for user guidance
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] =
            userGuidanceBackgroundColor
    }

    /**
     * Text color for user guidance
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    /**
     * Background color for top bar
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Color for active top bar buttons
     */
    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] =
            topBarButtonsActiveColor
    }

    /**
     * Color for inactive top bar buttons
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Background color for bottom bar
     */
    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] =
            bottomBarBackgroundColor
    }

    /**
     * Background color used when camera preview is not shown
     */
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    /**
     * Sets the background color of the hint overlay
     */
    fun setHintBackgroundColor(@ColorInt hintBackgroundColor: Int) {
        cameraConfiguration[WorkflowScannerConfigurationParams.HINT_BACKGROUND_COLOR.key] = hintBackgroundColor
    }

    /**
     * Length of rounded corners in pixels for the background of the hint overlay
     */
    fun setHintCornerRadius(hintCornerRadius: Int) {
        // Stored in pixels as given. No bound is applied.
        cameraConfiguration[WorkflowScannerConfigurationParams.HINT_CORNER_RADIUS.key] = hintCornerRadius
    }

    /**
     * Sets whether the flash button on top bar is hidden
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfiguration[WorkflowScannerConfigurationParams.FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }

    /**
     * Sets the cancel button title of the cancel button
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Sets the cancel button image icon
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // Stores the resource id itself, not a loaded drawable.
        cameraConfiguration[WorkflowScannerConfigurationParams.CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    /**
     * Sets the hint in dont move state
     */
    fun setTextHintOK(textHintDontMove: String) {
        // Written to the TEXT_HINT_OK entry regardless of the parameter name.
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_OK.key] = textHintDontMove
    }

    /**
     * Sets the hint in too small state
     */
    fun setTextHintTooSmall(textHintTooSmall: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    /**
     * Sets the hint in bad angles state
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    /**
     * Sets the hint in bad aspect ratio state
     */
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.key] =
            textHintBadAspectRatio
    }

    /**
     * Flag to determine whether to play a short beep sound on success
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        cameraConfiguration[WorkflowScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key] = successBeepEnabled
    }

    /**
     * Defines if internal image files should be deleted after the activity is cancelled by the user.
     */
    fun setCleanupOnCancel(cleanupOnCancel: Boolean) {
        // Only records the flag. This call touches no files.
        cameraConfiguration[WorkflowScannerConfigurationParams.CLEANUP_ON_CANCEL.key] = cleanupOnCancel
    }

    /**
     * Sets the hint in off-center state
     */
    fun setTextHintOffCenter(textHintOffCenter: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_OFF_CENTER.key] = textHintOffCenter
    }

    /**
     * Sets the hint in nothing-detected state
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED.key] =
            textHintNothingDetected
    }

    /**
     * Sets the hint in too-noisy state
     */
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    /**
     * Sets the hint in too-dark state
     */
    fun setTextHintTooDark(textHintTooDark: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    /**
     * Explanation text shown when camera authorization is missing.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Title of the enable camera button shown when camera authorization is missing.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfiguration[WorkflowScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Defines if action buttons should be all caps.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        cameraConfiguration[WorkflowScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }
}

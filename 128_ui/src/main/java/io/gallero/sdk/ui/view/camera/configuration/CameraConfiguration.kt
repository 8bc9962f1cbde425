package io.gallero.sdk.ui.view.camera.configuration

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorInt
import io.gallero.sdk.persistance.CameraImageFormat
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize
import net.syvodor.snap.camera.CameraPreviewMode

/**
 * The behavior of the fullscreen document scanner can be customized with [CameraConfiguration].
 * It allows you to change colors of every button, background and polygon, add your own texts.
 * Using CameraConfiguration you can also disable different camera features like
 * auto snap, multipage, flashlight, etc.
 */
@Parcelize
class CameraConfiguration : Parcelable {

    /**
     * Starts empty and holds only the keys whose setter has been called, so an option that was
     * never set has no entry at all rather than a default value. Every key comes from
     * CameraConfigurationParams. Values are boxed as Serializable, so the format and mode types
     * passed in must be Serializable for these assignments to compile.
     */
    private val cameraConfiguration = HashMap<String, Serializable>()

    /**
     * Returns the backing map itself, not a copy, so entries a caller adds or removes change this
     * configuration too.
     */
    fun getCameraConfiguration() = cameraConfiguration

    // Sets the image format of the snapped image.
    fun setImageFormat(imageFormat: CameraImageFormat) {
        // Each setter overwrites any earlier value under its key, so the last call wins. Nothing
        // is validated or clamped in this class.
        cameraConfiguration[CameraConfigurationParams.IMAGE_FORMAT.key] = imageFormat
    }

    // Sets the JPEG image compression rate.
    fun jpegImageCompressionRate(jpegImageCompressionRate: Int) {
        // The Int is stored exactly as given, and no range is enforced at this point.
        cameraConfiguration[CameraConfigurationParams.JPEG_IMAGE_COMPRESSION_RATE.key] = jpegImageCompressionRate
    }

    // Toggles the auto snapping feature ON or OFF.
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        cameraConfiguration[CameraConfigurationParams.AUTO_SNAPPING_ENABLED.key] = autoSnappingEnabled
    }

    // Toggles the flash feature ON or OFF.
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[CameraConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    // Toggles the multipage option in the UI ON or OFF.
    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        cameraConfiguration[CameraConfigurationParams.MULTI_PAGE_ENABLED.key] = multiPageEnabled
    }

    // This changes the sensitivity of the auto snapping mechanism.
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Stored as a boxed Float with no clamping, so a negative value or NaN is kept as is.
        cameraConfiguration[CameraConfigurationParams.AUTO_SNAPPING_SENSITIVITY.key] = autoSnappingSensitivity
    }

    // Sets the scale of the snapped image.
    fun setImageScale(imageScale: Float) {
        // Kept exactly as passed. For example, 0.5f and 2.0f are stored unchanged under the
        // imageScale key.
        cameraConfiguration[CameraConfigurationParams.IMAGE_SCALE.key] = imageScale
    }

    // Sets the camera preview mode.
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[CameraConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    // Sets the orientation of the document scanner.
    fun setOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[CameraConfigurationParams.ORIENTATION_MODE.key] = cameraOrientationMode
    }

    // Use this property to define if the document should be accepted independent of it's aspect ratio.
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[CameraConfigurationParams.IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    // Sets the polygon stroke color.
    fun setPolygonColor(@ColorInt polygonColor: Int) {
        // Colors are packed ARGB Ints. A hex literal with the top alpha bit set needs .toInt():
        // 0x80FF0000.toInt() gives -2130771968, which is half-transparent red. A plain 0xFF0000
        // has alpha 0 and is fully transparent.
        cameraConfiguration[CameraConfigurationParams.POLYGON_COLOR.key] = polygonColor
    }

    // Sets the polygon stroke color
    // when the document is 'good' for capturing in the auto snapping mode.
    fun setPolygonColorOK(@ColorInt polygonColorOK: Int) {
        cameraConfiguration[CameraConfigurationParams.POLYGON_COLOR_OK.key] = polygonColorOK
    }

    // Sets the polygon stroke width
    fun setPolygonLineWidth(polygonLineWidth: Int) {
        // Stored as a plain Int, and no unit conversion happens here.
        cameraConfiguration[CameraConfigurationParams.POLYGON_LINE_WIDTH.key] = polygonLineWidth
    }

    //Sets the polygon background color.
    //
    //Format is ARGB, i.e. 0xAARRGGBB
    fun setPolygonBackgroundColor(@ColorInt polygonBackgroundColor: Int) {
        // 0x00000000 stores a fully transparent fill, which is a real entry and distinct from
        // leaving the key unset.
        cameraConfiguration[CameraConfigurationParams.POLYGON_BACKGROUND_COLOR.key] = polygonBackgroundColor
    }

    // Sets the polygon background color.
    // when the document is 'good' for capturing in the auto snapping mode.
    fun setPolygonBackgroundColorOK(@ColorInt polygonBackgroundColorOK: Int) {
        cameraConfiguration[CameraConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.key] = polygonBackgroundColorOK
    }

    // Sets the outer ellipse color of the shutter button in auto mode.
    fun setShutterButtonAutoOuterColor(@ColorInt shutterButtonAutoOuterColor: Int) {
        // Auto and manual shutter colors use separate keys, so setting one pair leaves the other
        // pair untouched.
        cameraConfiguration[CameraConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] = shutterButtonAutoOuterColor
    }

    // Sets the inner ellipse color of the shutter button in auto mode.
    fun setShutterButtonAutoInnerColor(@ColorInt shutterButtonAutoInnerColor: Int) {
        cameraConfiguration[CameraConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.key] = shutterButtonAutoInnerColor
    }

    // Sets the outer ellipse color of the shutter button in manual mode.
    fun setShutterButtonManualOuterColor(@ColorInt shutterButtonManualOuterColor: Int) {
        cameraConfiguration[CameraConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] = shutterButtonManualOuterColor
    }

    // Sets the inner ellipse color of the shutter button in manual mode.
    fun setShutterButtonManualInnerColor(@ColorInt shutterButtonManualInnerColor: Int) {
        cameraConfiguration[CameraConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] = shutterButtonManualInnerColor
    }

    // Sets the user guidance background color when the hint has been shown in the user interface.
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        cameraConfiguration[CameraConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] = userGuidanceBackgroundColor
    }

    // Sets the user guidance text color when the hint has been shown in the user interface.
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        cameraConfiguration[CameraConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    // Sets the top bar background color.
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        cameraConfiguration[CameraConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    // Sets the top bar buttons active color.
    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        cameraConfiguration[CameraConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = topBarButtonsActiveColor
    }

    // Sets the top bar buttons inactive color.
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        cameraConfiguration[CameraConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    // Sets the bottom bar background color.
    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        cameraConfiguration[CameraConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] = bottomBarBackgroundColor
    }

    // Sets the bottom bar buttons color.
    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) {
        cameraConfiguration[CameraConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = bottomBarButtonsColor
    }

    // Sets the camera background color.
    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        cameraConfiguration[CameraConfigurationParams.CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    // Sets text on the cancel button.
    fun setTextCancel(textCancel: String) {
        // Strings are stored verbatim. An empty string still becomes an entry, unlike an option
        // that was never set.
        cameraConfiguration[CameraConfigurationParams.TEXT_CANCEL.key] = textCancel
    }

    // Sets text next to page number.
    fun setTextPage(textPage: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_PAGE.key] = textPage
    }

    // Sets hint text in the UI for "dont_move_hint".
    fun setTextHintDontMove(textHintDontMove: String) {
        // The hint texts are stored under snake_case keys matching the quoted names, not under
        // camelCase keys like the other options.
        cameraConfiguration[CameraConfigurationParams.TEXT_HINT_DONT_MOVE.key] = textHintDontMove
    }

    // Sets hint text in the UI for "too_small_hint".
    fun setTextHintTooSmall(textHintTooSmall: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    // Sets hint text in the UI for "bad_angles_hint".
    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    // Sets hint text in the UI for "bad_aspect_ratio_hint".
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.key] = textHintBadAspectRatio
    }

    // Sets hint text in the UI for "nothing_detected_hint".
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_HINT_NOTHING_DETECTED.key] = textHintNothingDetected
    }

    // Sets hint text in the UI for "too_noisy_hint".
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    // Sets hint text in the UI for "too_dark_hint".
    fun setTextHintTooDark(textHintTooDark: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    // Sets text next to the multi page checkbox.
    fun setTextMultiPage(textMultiPage: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_MULTI_PAGE.key] = textMultiPage
    }

    // Sets text next to the flash checkbox.
    fun setTextFlash(textFlash: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_FLASH.key] = textFlash
    }

    // Sets text next to the auto snapping checkbox.
    fun setTextAutoSnap(textAutoSnap: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_AUTO_SNAP.key] = textAutoSnap
    }

    // Sets the text for the description label towards camera permissions.
    fun setTextPermissionDescription(permissionDescription: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_PERMISSION_DESCRIPTION.key] = permissionDescription
    }

    // Sets the text for the button to open settings, so the user can enable the camera permissions.
    fun setTextPermissionButton(permissionButtonText: String) {
        cameraConfiguration[CameraConfigurationParams.TEXT_PERMISSION_BUTTON.key] = permissionButtonText
    }

    companion object : Parceler<CameraConfiguration> {
        override fun CameraConfiguration.write(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(cameraConfiguration)
        }

        override fun create(parcel: Parcel): CameraConfiguration {
            val configuration = CameraConfiguration()
            @Suppress("UNCHECKED_CAST")
            val stored = parcel.readSerializable() as? HashMap<String, Serializable>
            if (stored != null) {
                configuration.cameraConfiguration.putAll(stored)
            }
            return configuration
        }
    }
}

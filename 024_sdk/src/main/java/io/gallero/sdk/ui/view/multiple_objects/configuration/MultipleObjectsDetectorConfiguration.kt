/*
 * Collects settings for a multiple-object camera screen into one string-keyed map. Each setter
 * writes a single entry under the key of one MultipleObjectsDetectorConfigurationParams constant.
 * The map keeps only settings whose setter was called, and calling a setter again overwrites the
 * earlier value. Setters can run in any order, and nothing reads the map in this class.
 */
package io.gallero.sdk.ui.view.multiple_objects.configuration

import android.os.Parcelable
import androidx.annotation.ColorInt
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams.*
import java.io.Serializable
import java.util.HashMap
import kotlinx.android.parcel.Parcelize
import net.syvodor.snap.camera.CameraPreviewMode

@Parcelize
class MultipleObjectsDetectorConfiguration : Parcelable {

    fun setFlashEnabled(flashEnabled: Boolean) {
        this.cameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setBatchModeEnabled(batchModeEnabled: Boolean) {
        this.cameraConfiguration[BATCH_ENABLED.key] = batchModeEnabled
    }

    /**
     * The count goes under MAX_NUMBER_OF_OBJECTS, not a page key, and any Int is accepted
     * unchecked, including zero or negative numbers.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        this.cameraConfiguration[MAX_NUMBER_OF_OBJECTS.key] = maxNumberOfPages
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        this.cameraConfiguration[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        this.cameraConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setShutterButtonOuterColor(@ColorInt shutterButtonOuterColor: Int) {
        this.cameraConfiguration[SHUTTER_BUTTON_OUTER_COLOR.key] = shutterButtonOuterColor
    }

    fun setShutterButtonInnerColor(@ColorInt shutterButtonInnerColor: Int) {
        this.cameraConfiguration[SHUTTER_BUTTON_INNER_COLOR.key] = shutterButtonInnerColor
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        this.cameraConfiguration[SHUTTER_SOUND_ENABLED.key] = shutterSoundEnabled
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        this.cameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        this.cameraConfiguration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = topBarButtonsActiveColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        this.cameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        this.cameraConfiguration[BOTTOM_BAR_BACKGROUND_COLOR.key] = bottomBarBackgroundColor
    }

    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) {
        this.cameraConfiguration[BOTTOM_BAR_BUTTONS_COLOR.key] = bottomBarButtonsColor
    }

    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        this.cameraConfiguration[CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    fun setBatchButtonHidden(batchButtonHidden: Boolean) {
        this.cameraConfiguration[BATCH_BUTTON_HIDDEN.key] = batchButtonHidden
    }

    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        this.cameraConfiguration[FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        this.cameraConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        // The string is stored under the PAGE_COUNTER_BUTTON_TITLE_FORMAT key, not a plain title
        // key. It is not checked here in any way.
        this.cameraConfiguration[PAGE_COUNTER_BUTTON_TITLE_FORMAT.key] = pageCounterButtonTitle
    }

    fun setBatchButtonTitle(batchButtonTitle: String) {
        this.cameraConfiguration[BATCH_BUTTON_TITLE.key] = batchButtonTitle
    }

    fun setFlashButtonTitle(flashButtonTitle: String) {
        this.cameraConfiguration[FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        this.cameraConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        this.cameraConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * The whole range object goes in as one map value, so both bounds travel together under a
     * single key.
     */
    fun setAspectRatioRange(aspectRatioRange: AspectRatioRange) {
        this.cameraConfiguration[DETECT_OBJECT_ASPECT_RATIO_RANGE.key] = aspectRatioRange
    }

    /**
     * It implements Serializable so it can be a value in the Serializable-typed map. Its
     * constructor stores both bounds as given, with no comparison between them.
     */
    data class AspectRatioRange(
        val minimumAspectRatio: Float,
        val maximumAspectRatio: Float
    ) : Serializable

    /**
     * This HashMap is created when the object is built, so it exists before any setter can run,
     * even though it is declared last. It is public and mutable, so callers can also change
     * entries directly. It has no iteration order and no synchronization.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap()
}

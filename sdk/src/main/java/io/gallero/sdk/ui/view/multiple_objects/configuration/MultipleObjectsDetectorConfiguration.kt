/*
 * Collects camera-screen options in one string-keyed map so they can be passed in a Parcel as a
 * single object. Each setter stores one value under the key of a
 * MultipleObjectsDetectorConfigurationParams entry. Setters may be called in any order, and a
 * later call for the same key replaces the earlier value. The companion Parceler writes the whole
 * map as one Java-serialized HashMap and rebuilds an instance by copying the read entries into a
 * fresh, empty map.
 */
package io.gallero.sdk.ui.view.multiple_objects.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import java.util.HashMap
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.Parceler

@Parcelize
class MultipleObjectsDetectorConfiguration : Parcelable {

    /**
     * Holds entries only for options whose setter was called, so an unset option has no key at
     * all. No method removes entries, so a stored value can only be replaced. Every value must be
     * Serializable because the map is sent through the Parcel by Java serialization.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap()


    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    fun setBatchModeEnabled(batchModeEnabled: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BATCH_ENABLED.key] = batchModeEnabled
    }

    /**
     * Stores the count under the MAX_NUMBER_OF_OBJECTS key. The value is not range-checked, so
     * zero or a negative number is stored as given.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.MAX_NUMBER_OF_OBJECTS.key] = maxNumberOfPages
    }

    /**
     * Enum values are stored as themselves, which fits the value type because Java enums are
     * Serializable.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * The ARGB color int is stored as given, boxed as an Integer. The same holds for the other
     * color setters.
     */
    fun setShutterButtonOuterColor(@ColorInt shutterButtonOuterColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_OUTER_COLOR.key] = shutterButtonOuterColor
    }

    fun setShutterButtonInnerColor(@ColorInt shutterButtonInnerColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_INNER_COLOR.key] = shutterButtonInnerColor
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.SHUTTER_SOUND_ENABLED.key] = shutterSoundEnabled
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsActiveColor(@ColorInt topBarButtonsActiveColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = topBarButtonsActiveColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    fun setBottomBarBackgroundColor(@ColorInt bottomBarBackgroundColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] = bottomBarBackgroundColor
    }

    fun setBottomBarButtonsColor(@ColorInt bottomBarButtonsColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = bottomBarButtonsColor
    }

    fun setCameraBackgroundColor(@ColorInt cameraBackgroundColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    fun setBatchButtonHidden(batchButtonHidden : Boolean){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_HIDDEN.key] = batchButtonHidden
    }
    fun setFlashButtonHidden(flashButtonHidden : Boolean){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }
    fun setCancelButtonTitle(cancelButtonTitle : String){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Stored under PAGE_COUNTER_BUTTON_TITLE_FORMAT. Nothing here checks the string or uses it as
     * a format.
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle : String){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.PAGE_COUNTER_BUTTON_TITLE_FORMAT.key] = pageCounterButtonTitle
    }
    fun setBatchButtonTitle(batchButtonTitle : String){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_TITLE.key] = batchButtonTitle
    }

    fun setFlashButtonTitle(flashButtonTitle : String){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText : String){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle : String){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * Stores the range object as given, with no check that the minimum is at most the maximum.
     */
    fun setAspectRatioRange(aspectRatioRange : AspectRatioRange){
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.DETECT_OBJECT_ASPECT_RATIO_RANGE.key] = aspectRatioRange
    }


    /**
     * Serializable, so it can sit in the map and survive the Parcel round trip. For example,
     * AspectRatioRange(0.5f, 2.0f) carries both bounds as Floats.
     */
    data class AspectRatioRange(val minimumAspectRatio : Float,val maximumAspectRatio: Float):Serializable

    private companion object : Parceler<MultipleObjectsDetectorConfiguration> {
        override fun MultipleObjectsDetectorConfiguration.write(parcel: Parcel, flags: Int) {
            // Copying into a HashMap gives writeSerializable an argument whose static type is
            // Serializable; MutableMap alone is not. The whole map is written as one object.
            parcel.writeSerializable(HashMap(cameraConfiguration))
        }

        override fun create(parcel: Parcel): MultipleObjectsDetectorConfiguration {
            // cameraConfiguration is a val, so the read entries are copied into the new instance's
            // empty map rather than assigned.
            val configuration = MultipleObjectsDetectorConfiguration()
            // The generic types cannot be checked at runtime. If the parcel holds null or a
            // non-HashMap, the safe cast yields null and the configuration stays empty rather than
            // throwing.
            @Suppress("UNCHECKED_CAST")
            (parcel.readSerializable() as? HashMap<String, Serializable>)?.let { configuration.cameraConfiguration.putAll(it) }
            return configuration
        }
    }

    /**
     * Returns 0 because the Parcel carries only serialized data and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}

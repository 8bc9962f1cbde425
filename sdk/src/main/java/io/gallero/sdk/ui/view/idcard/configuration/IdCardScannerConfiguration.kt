/*
 * Collects the ID card screen's options. Each setter stores its argument under the key of one
 * IdCardScannerConfigurationParams entry in a single HashMap. Calling a setter again with the same
 * key replaces the earlier value, and no setter checks ranges or validates anything. Values are
 * stored with their own types (Boolean, Int, Float, String, the camera enums, or an ArrayList), so
 * whoever reads the map must cast each key to the type its setter wrote.
 */
package io.gallero.sdk.ui.view.idcard.configuration

import androidx.annotation.ColorInt
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.idcard.configuration.IdCardScannerConfigurationParams.*
import java.io.Serializable

/**
 * Configuration of the ID card screen ([io.gallero.sdk.ui.view.idcard.IdCardScannerActivity.newIntent]): holds only
 * the options that were set, keyed by [IdCardScannerConfigurationParams] keys, with Serializable values for the intent.
 */
class IdCardScannerConfiguration {

    /**
     * The map is public and mutable, so entries put here directly skip the typed setters.
     */
    val idCardCameraConfiguration: HashMap<String, Serializable> = HashMap()

    fun setFlashEnabled(flashEnabled: Boolean) {
        // The Boolean is boxed and stored as is.
        idCardCameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        // This compiles only because CameraOrientationMode is Serializable, as the map's value
        // type requires.
        idCardCameraConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        idCardCameraConfiguration[CAMERA_MODULE.key] = cameraModule
    }

    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        // A @ColorInt is a packed ARGB Int and is stored unchanged. The other color setters below
        // work the same way.
        idCardCameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    fun setTopBarButtonsColor(@ColorInt color: Int) {
        idCardCameraConfiguration[TOP_BAR_BUTTONS_COLOR.key] = color
    }

    fun setTopBarButtonsInactiveColor(@ColorInt color: Int) {
        idCardCameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = color
    }

    fun setCameraOverlayColor(@ColorInt color: Int) {
        idCardCameraConfiguration[CAMERA_OVERLAY_COLOR.key] = color
    }

    fun setFinderLineColor(@ColorInt color: Int) {
        idCardCameraConfiguration[FINDER_LINE_COLOR.key] = color
    }

    fun setFinderLineWidth(width: Int) {
        // A plain Int with no unit conversion here.
        idCardCameraConfiguration[FINDER_LINE_WIDTH.key] = width
    }

    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        idCardCameraConfiguration[DETAILS_BACKGROUND_COLOR.key] = color
    }

    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        idCardCameraConfiguration[DETAILS_PRIMARY_COLOR.key] = color
    }

    fun setDetailsActionColor(@ColorInt color: Int) {
        idCardCameraConfiguration[DETAILS_ACTION_COLOR.key] = color
    }

    fun setCancelButtonTitle(title: String) {
        // The title setters store the text as given. An empty string is kept, not treated as
        // unset.
        idCardCameraConfiguration[CANCEL_BUTTON_TITLE.key] = title
    }

    fun setClearButtonTitle(title: String) {
        idCardCameraConfiguration[CLEAR_BUTTON_TITLE.key] = title
    }

    fun setSubmitButtonTitle(title: String) {
        idCardCameraConfiguration[SUBMIT_BUTTON_TITLE.key] = title
    }

    fun setStartScanningTitle(title: String) {
        idCardCameraConfiguration[START_SCANNING_TITLE.key] = title
    }

    fun setShouldSavePhotoImageInStorage(save: Boolean) {
        // The two save-to-storage flags are independent keys, each absent until set.
        idCardCameraConfiguration[SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE.key] = save
    }

    fun setShouldSaveSignatureImageInStorage(save: Boolean) {
        idCardCameraConfiguration[SHOULD_SAVE_SIGNATURE_IMAGE_IN_STORAGE.key] = save
    }

    /** The document types the scanner accepts (the screen reads them back as an ArrayList). */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<IdScanResult.DocumentType>) {
        // An ArrayList rather than a List, because the map's values must be Serializable.
        idCardCameraConfiguration[ACCEPTED_DOCUMENT_TYPES.key] = documentTypes
    }

    fun setSharpnessAcceptanceFactor(factor: Float) {
        // The Float is stored without any range check.
        idCardCameraConfiguration[SHARPNESS_ACCEPTANCE_FACTOR.key] = factor
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        // Stored like the other Boolean options.
        idCardCameraConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }
}

/*
 * Copies a caller-supplied key/value map onto an NFC passport scanning screen, pushing values into
 * the view model, the MRZ camera view and the NFC passport view's configuration. setConfiguration
 * stores the map, then applyConfiguration walks the NfcPassportConfigurationParams constants in
 * declaration order. For each key present in the map, it casts the stored value to the type the
 * target setter expects and applies it. Absent keys leave their targets untouched, except the top
 * bar button colors, which fall back to resource colors. The beep flag and the photo save callback
 * class are kept on this helper for later reads instead of being pushed into a view.
 */
package io.gallero.sdk.ui.view.nfc

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.MRZCameraView
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfigurationParams

class NfcPassportConfigHelper {

    /**
     * Starts empty, so calling applyConfiguration before setConfiguration changes nothing except
     * the two top bar button colors, which are then set from resources.
     */
    private var nfcPassportConfiguration: Map<String, Any> = hashMapOf()
    /**
     * Defaults to true and is only overwritten here when the map carries SUCCESS_BEEP_ENABLED at
     * apply time.
     */
    var playSuccessBeep: Boolean = true

    /**
     * Replaces the whole map, so keys from an earlier call are dropped. Nothing reaches the views
     * until applyConfiguration runs.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.nfcPassportConfiguration = map
    }

    /**
     * A value whose type does not match its param's cast throws ClassCastException out of forEach.
     * Params earlier in enum order stay applied and the later ones are skipped.
     */
    fun applyConfiguration(nfcPassportViewModel: NfcPassportViewModel, mrzCameraView: MRZCameraView, nfcPassportView: NfcPassportView, context: Context) {
        NfcPassportConfigurationParams.values().forEach {
            applyConfigurationValue(it, nfcPassportViewModel, mrzCameraView, nfcPassportView, context)
        }
    }

    /**
     * The safe cast yields null both when the key is absent and when the stored value is not a
     * Class.
     */
    val passportPhotoSaveCallbackClass: Class<out PassportPhotoSaveCallback>?
        get() = nfcPassportConfiguration[NfcPassportConfigurationParams.PASSPORT_PHOTO_SAVE_CALLBACK.key] as? Class<out PassportPhotoSaveCallback>

    private fun applyConfigurationValue(configParam: NfcPassportConfigurationParams,
                                        nfcPassportViewModel: NfcPassportViewModel,
                                        mrzCameraView: MRZCameraView,
                                        nfcPassportView: NfcPassportView,
                                        context: Context
                                        ) {
        when (configParam) {
            NfcPassportConfigurationParams.FLASH_ENABLED ->  {
                checkIfValuePresented(configParam) {
                    // The value must be a Boolean; any other type throws rather than being
                    // ignored.
                    nfcPassportViewModel.setFlashEnabled(nfcPassportConfiguration[configParam.key] as Boolean)
                }
            }
            NfcPassportConfigurationParams.SUCCESS_BEEP_ENABLED -> {
                checkIfValuePresented(configParam) { playSuccessBeep = nfcPassportConfiguration[configParam.key] as Boolean }
            }
            NfcPassportConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(configParam) { mrzCameraView.setCameraOrientationMode(nfcPassportConfiguration[configParam.key] as CameraOrientationMode) }
            }
            NfcPassportConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(configParam) { mrzCameraView.setCameraModule(nfcPassportConfiguration[configParam.key] as CameraModule) }
            }
            NfcPassportConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(configParam) {
                    // The same Int is applied as the toolbar background and the permission screen
                    // background. It is also stored for the NFC view to use later.
                    mrzCameraView.cameraBinding.cameraTopToolbar.setBackgroundColor(nfcPassportConfiguration[configParam.key] as Int)
                    mrzCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(nfcPassportConfiguration[configParam.key] as Int)
                    nfcPassportView.configuration.toolbarColor = nfcPassportConfiguration[configParam.key] as Int
                }
            }
            // This branch skips checkIfValuePresented, so it runs even when neither key is set.
            // Because both constants map here, it runs once per constant during each apply.
            // Example: only TOP_BAR_BUTTONS_COLOR set gives that color as active, with the
            // inactive color taken from gallero_sdk_camera_tool_button_color_inactive.
            NfcPassportConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            NfcPassportConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val backgroundColor = if (nfcPassportConfiguration.containsKey(NfcPassportConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    nfcPassportConfiguration[NfcPassportConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }
                val backgroundColorInactive = if (nfcPassportConfiguration.containsKey(NfcPassportConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    nfcPassportConfiguration[NfcPassportConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }
                // ColorStateList picks the first state set that matches, so pressed wins over
                // checked. A pressed but unchecked view therefore gets the active color, and only
                // a view that is neither pressed nor checked gets the inactive one.
                val colorStateList = ColorStateList(
                        arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)), intArrayOf(backgroundColor, backgroundColor, backgroundColorInactive)
                )
                mrzCameraView.cameraBinding.flashIcon.setColorFilter(colorStateList)
                mrzCameraView.cameraBinding.cancelView.setColorFilter(colorStateList, backgroundColor)
                // The permission screen text and icon receive only the active color, with no
                // pressed or checked variants.
                mrzCameraView.permissionBinding.let {
                    it.cameraPermissionDescription.setTextColor(backgroundColor)
                    it.enableCameraBtn.setTextColor(backgroundColor)
                    it.cameraPermissionIcon.setColorFilter(backgroundColor)
                }
                // Only the active color is handed to the NFC view; the inactive color stays on the
                // camera toolbar.
                nfcPassportView.configuration.toolbarButtonColor = backgroundColor
            }
            NfcPassportConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(configParam) { mrzCameraView.cameraBinding.finderOverlay.setOverlayColor(nfcPassportConfiguration[configParam.key] as Int) }
            }
            NfcPassportConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(configParam) { mrzCameraView.setCameraPreviewMode(nfcPassportConfiguration[configParam.key] as CameraPreviewMode) }
            }
            NfcPassportConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(configParam) {
                    // One color drives both the camera finder overlay and the document finder
                    // image, so they stay matched.
                    val finderStrokeColor = nfcPassportConfiguration[configParam.key] as Int
                    mrzCameraView.cameraBinding.finderOverlay.setStrokeColor(finderStrokeColor)
                    // The !! throws NullPointerException if no view with this id exists under
                    // mrzCameraView.
                    val finderDocument = mrzCameraView.findViewById<ImageView>(R.id.mrz_nfc_document_finder)!!
                    // The stroke is recolored only when the image's drawable is a
                    // GradientDrawable; any other drawable keeps its original stroke while the
                    // overlay still changes.
                    if (finderDocument.drawable is GradientDrawable) {
                        val gradientDrawable = finderDocument.drawable as GradientDrawable
                        // The width is always reset from the dimension resource, so
                        // FINDER_LINE_WIDTH does not affect this image's stroke.
                        gradientDrawable.setStroke(context.resources.getDimensionPixelSize(R.dimen.mrz_nfc_finder_document_stroke_width), finderStrokeColor)
                    }
                }
            }
            NfcPassportConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(configParam) { mrzCameraView.descriptionBinding.finderDescription.setTextColor(nfcPassportConfiguration[configParam.key] as Int) }
            }
            NfcPassportConfigurationParams.FINDER_LINE_WIDTH -> {
                // The Int is passed to the overlay unchanged, with no conversion here.
                checkIfValuePresented(configParam) { mrzCameraView.cameraBinding.finderOverlay.setStrokeWidth(nfcPassportConfiguration[configParam.key] as Int) }
            }
            NfcPassportConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(configParam) { mrzCameraView.cameraBinding.cancelView.setText(nfcPassportConfiguration[configParam.key] as String) }
            }
            NfcPassportConfigurationParams.CANCEL_BUTTON_ICON -> {
                // The value is treated as a drawable resource id, not a drawable object.
                checkIfValuePresented(configParam) { mrzCameraView.cameraBinding.cancelView.setImageDrawableResource(nfcPassportConfiguration[configParam.key] as Int) }
            }
            NfcPassportConfigurationParams.FINDER_TEXT_HINT -> {
                checkIfValuePresented(configParam) { mrzCameraView.descriptionBinding.finderDescription.setText(nfcPassportConfiguration[configParam.key] as String) }
            }
            NfcPassportConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(configParam) { mrzCameraView.permissionBinding.cameraPermissionDescription.setText(nfcPassportConfiguration[configParam.key] as String) }
            }
            NfcPassportConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(configParam) { mrzCameraView.permissionBinding.enableCameraBtn.setText(nfcPassportConfiguration[configParam.key] as String) }
            }
            NfcPassportConfigurationParams.SCAN_PASSPORT_TITLE -> {
                // The NFC passport view titles below are only stored on its configuration object.
                // They take effect when that view reads them, not immediately.
                checkIfValuePresented(configParam) { nfcPassportView.configuration.scanPassportTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.HOLD_OVER_THE_CHIP_TITLE -> {
                // This key is stored under the downloadDataTitle field.
                checkIfValuePresented(configParam) { nfcPassportView.configuration.downloadDataTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.DOWNLOADING_DATA_TITLE -> {
                checkIfValuePresented(configParam) { nfcPassportView.configuration.downloadingDataTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.DOWNLOAD_ERROR_TITLE -> {
                checkIfValuePresented(configParam) { nfcPassportView.configuration.downloadErrorTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.AUTH_ERROR_TITLE -> {
                checkIfValuePresented(configParam) { nfcPassportView.configuration.authErrorTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.CHIP_DISABLED_ERROR_TITLE -> {
                checkIfValuePresented(configParam) { nfcPassportView.configuration.chipDisabledErrorTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.NO_CHIP_ERROR_TITLE -> {
                checkIfValuePresented(configParam) { nfcPassportView.configuration.noChipErrorTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.RETRY_BUTTON_TITLE -> {
                checkIfValuePresented(configParam) { nfcPassportView.configuration.retryButtonTitle = nfcPassportConfiguration[configParam.key] as String }
            }
            NfcPassportConfigurationParams.PROGRESS_BAR_COLOR -> {
                // The color is stored for the NFC view only; the camera view has no progress bar
                // setting here.
                checkIfValuePresented(configParam) { nfcPassportView.configuration.progressBarColor = nfcPassportConfiguration[configParam.key] as Int }
            }
            NfcPassportConfigurationParams.SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE -> {
                // The Boolean is forwarded to the view model, which holds the photo saving
                // decision.
                checkIfValuePresented(configParam) { nfcPassportViewModel.setSavePhotoImageAllowed(nfcPassportConfiguration[configParam.key] as Boolean) }
            }
            NfcPassportConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(configParam) {
                    // One flag sets all caps on the enable camera button and the cancel view, and
                    // is stored for the NFC view's buttons.
                    val shouldPoint = nfcPassportConfiguration[configParam.key] as Boolean
                    mrzCameraView.permissionBinding.enableCameraBtn.isAllCaps = shouldPoint
                    mrzCameraView.cameraBinding.cancelView.isAllCaps = shouldPoint
                    nfcPassportView.configuration.buttonsAllCaps = shouldPoint
                }
            }
            // read through passportPhotoSaveCallbackClass
            NfcPassportConfigurationParams.PASSPORT_PHOTO_SAVE_CALLBACK -> Unit
        }
    }

    // Runs the block only when the configuration map holds a value for the given param.
    private fun checkIfValuePresented(configParam: NfcPassportConfigurationParams, block: Any.() -> Unit): Boolean? {
        // containsKey yields true or false. takeIf turns false into null so the block is skipped,
        // while on true the block runs with that Boolean as an unused receiver. The returned true
        // or null is ignored by every caller in this class.
        return nfcPassportConfiguration.containsKey(configParam.key).takeIf { it }
            ?.also { it.block() }
    }


}

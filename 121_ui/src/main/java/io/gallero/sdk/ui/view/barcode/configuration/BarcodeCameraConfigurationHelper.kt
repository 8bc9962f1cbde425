/*
 * Applies one scanner setting at a time from a key-value map to a barcode camera view, its
 * presenter and the widgets in its view bindings. A caller fills `configuration`, then calls
 * applyConfigurationValue with a parameter. The matching branch reads that parameter's key, casts
 * the stored value to the type the target setter takes, and passes it on. Most branches do nothing
 * when the key is absent, by going through checkIfValuePresented, but the top-bar button colour
 * branch always runs and falls back to resource colours. The success-beep flag is kept on this
 * object rather than pushed to the view.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.*
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.EnumSet

class BarcodeCameraConfigurationHelper {
    /**
     * Read afresh on every applyConfigurationValue call, so replacing the map before a call
     * changes what that call applies. Values are stored as Any and are only typed by the casts in
     * each branch.
     */
    var configuration: Map<String, Any> = HashMap()
    /**
     * Stays true unless a SUCCESS_BEEP_ENABLED entry is applied; only this class can change it.
     */
    var isPlaySuccessBeep = true
        private set

    /**
     * Each call handles only the branch for `value`, so a caller that wants every setting applied
     * must call once per parameter. A stored value of a different type than the branch casts to
     * makes the cast throw.
     */
    fun applyConfigurationValue(
        value: BarcodeScannerConfigurationParams,
        barcodeCameraPresenter: BarcodeCameraPresenter,
        barcodeCameraView: BarcodeCameraView,
        context: Context
    ) {
        // Lets the branches below name topBarLayout, flashIcon and cancelBtn directly from the
        // camera binding.
        with(barcodeCameraView.cameraBinding) {
            when (value) {
                BARCODE_FORMATS_FILTER -> checkIfValuePresented(value) {
                    // The cast to a generic ArrayList checks only that the value is an ArrayList;
                    // element types are not checked at this point.
                    barcodeCameraView.setBarcodeFormatsFilter(configuration[value.key] as ArrayList<BarcodeFormat>)
                }
                ACCEPTED_DOCUMENT_FORMATS -> checkIfValuePresented(value) {
                    barcodeCameraView.setAcceptedDocumentFormats(configuration[value.key] as ArrayList<BarcodeDocumentFormat>)
                }
                // The same value goes to both the view and the presenter, so they stay in
                // agreement on the generation type.
                BARCODE_IMAGE_GENERATION_TYPE -> checkIfValuePresented(value) {
                    val barcodeImageGenerationType = configuration[value.key] as BarcodeImageGenerationType
                    barcodeCameraView.setBarcodeImageGenerationType(barcodeImageGenerationType)
                    barcodeCameraPresenter.setBarcodeImageGenerationType(barcodeImageGenerationType)
                }
                ENGINE_MODE -> checkIfValuePresented(value) {
                    barcodeCameraView.setEngineMode(configuration[value.key] as EngineMode)
                }
                // Unlike most branches, this one bypasses the view's own setters and goes straight
                // to the inner camera view in the binding.
                DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(value) {
                    barcodeCameraView.cameraBinding.galleroCameraView.setDelayAfterFocusCompleteMs(configuration[value.key] as Long)
                }
                FLASH_ENABLED -> checkIfValuePresented(value) {
                    barcodeCameraPresenter.setFlashEnabled(configuration[value.key] as Boolean)
                }
                // Only records the flag here; nothing in this method plays or disables the beep.
                SUCCESS_BEEP_ENABLED -> checkIfValuePresented(value) {
                    isPlaySuccessBeep = configuration[value.key] as Boolean
                }
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                }
                CAMERA_MODULE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraModule(configuration[value.key] as CameraModule)
                }
                CAMERA_ZOOM_FACTOR -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraZoomFactor(configuration[value.key] as Float)
                }
                CAMERA_ZOOM_RANGE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraZoomRange(configuration[value.key] as ZoomRange)
                }
                TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                    topBarLayout.setBackgroundColor(configuration[value.key] as Int)
                }
                // Both parameters lead here, and neither is checked with checkIfValuePresented, so
                // this branch always recolours the buttons, using resource defaults for any colour
                // that is not in the map. Calling with either parameter gives the same result,
                // since both keys are read each time.
                TOP_BAR_BUTTONS_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    // Default active colour; replaced below only when the map holds
                    // TOP_BAR_BUTTONS_COLOR.
                    var color: Int = ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key)) {
                        color = configuration[TOP_BAR_BUTTONS_COLOR.key] as Int
                    }
                    var inactiveColor: Int =
                        ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        inactiveColor = configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    }

                    // A ColorStateList picks the first state row that matches. A pressed icon gets
                    // `color`, a checked one gets `color`, and an unchecked one gets
                    // `inactiveColor`. So if only TOP_BAR_BUTTONS_COLOR is set, the inactive look
                    // keeps the resource default.
                    val colorList = ColorStateList(arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ), intArrayOf(
                        color,
                        color,
                        inactiveColor
                    ))
                    // Only the flash icon uses the state list; the other widgets get the single
                    // active colour.
                    flashIcon.setColorFilter(colorList)
                    cancelBtn.setTextColor(color)

                    // The camera-permission screen's text, button and icon use the same active
                    // colour, so they match the top-bar buttons.
                    with(barcodeCameraView.permissionBinding) {
                        cameraPermissionDescription.setTextColor(color)
                        enableCameraBtn.setTextColor(color)
                        cameraPermissionIcon.setColorFilter(color)
                    }
                }
                CAMERA_OVERLAY_COLOR -> checkIfValuePresented(value) {
                    barcodeCameraView.setCameraOverlayColor(configuration[value.key] as Int)
                }
                FINDER_LINE_COLOR -> checkIfValuePresented(value) {
                    barcodeCameraView.setFinderLineColor(configuration[value.key] as Int)
                }
                FINDER_TEXT_HINT_COLOR -> checkIfValuePresented(value) {
                    barcodeCameraView.setFinderTextHintColor(configuration[value.key] as Int)
                }
                FINDER_ASPECT_RATIO -> checkIfValuePresented(value) {
                    barcodeCameraView.setFinderAspectRatio(configuration[value.key] as Double)
                }
                FINDER_LINE_WIDTH -> checkIfValuePresented(value) {
                    barcodeCameraView.setFinderLineWidth(configuration[value.key] as Int)
                }
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) {
                    barcodeCameraView.setCancelButtonTitle(configuration[value.key] as String)
                }
                FINDER_TEXT_HINT -> checkIfValuePresented(value) {
                    barcodeCameraView.setFinderTextHint(configuration[value.key] as String)
                }
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(value) {
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                }
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(value) {
                    barcodeCameraView.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                }
                USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(value) {
                    barcodeCameraView.setUseAllCapsForButtons(configuration[value.key] as Boolean)
                }
                // The Int is passed to the presenter unchanged; any unit or range handling is left
                // to the presenter.
                AUTO_CANCEL_TIMEOUT -> checkIfValuePresented(value) {
                    barcodeCameraPresenter.setAutoCancelTimeout(configuration[value.key] as Int)
                }
                MINIMUM_TEXT_LENGTH -> checkIfValuePresented(value) {
                    barcodeCameraView.setMinimumTextLength(configuration[value.key] as Int)
                }
                MAXIMUM_TEXT_LENGTH -> checkIfValuePresented(value) {
                    barcodeCameraView.setMaximumTextLength(configuration[value.key] as Int)
                }
                MINIMUM_1D_QUIET_ZONE_SIZE -> checkIfValuePresented(value) {
                    barcodeCameraView.setMinimum1DQuietZoneSize(configuration[value.key] as Int)
                }
                GS1_DECODING_ENABLED -> checkIfValuePresented(value) {
                    barcodeCameraView.setGs1DecodingEnabled(configuration[value.key] as Boolean)
                }
                // As with the list casts, the EnumSet cast does not check the element type.
                MSI_PLESSEY_CHECKSUM_ALGORITHMS -> checkIfValuePresented(value) {
                    barcodeCameraView.setMsiPlesseyChecksumAlgorithms(configuration[value.key] as EnumSet<MSIPlesseyChecksumAlgorithm>)
                }
                // Parameters without a branch in this when are ignored by the empty else.
                STRIP_CHECK_DIGITS -> checkIfValuePresented(value) {
                    barcodeCameraView.setStripCheckDigits(configuration[value.key] as Boolean)
                }
                else -> {}
            }
        }
    }

    // Runs the block only when the configuration contains a key for the given parameter.
    private fun checkIfValuePresented(value: BarcodeScannerConfigurationParams, block: ((data: Any) -> Unit)): Boolean? {
        // takeIf turns a missing key into null, so the block does not run and null is returned.
        // When the key is present, the block runs and true is returned. The block receives that
        // Boolean true rather than the stored value, which is why each branch reads the map
        // itself.
        return configuration.containsKey(value.key).takeIf { it }?.also { block.invoke(it) }
    }
}

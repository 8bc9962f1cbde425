/*
 * Applies a key-value configuration map to a medical certificate camera screen, one parameter per
 * call. For each parameter it looks up that parameter's key, casts the stored value to the type
 * the parameter expects, and writes it into the view model, the camera view, its bound layout or
 * the error dialog config. setConfiguration must come first, because applyConfigurationValue reads
 * only the stored map. For most parameters a missing key leaves the target untouched. The two
 * top-bar button colour parameters share one branch that always applies, falling back to resource
 * colours. Hiding the finder moves the hint out of the finder placeholder onto the camera root
 * layout.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationParams.*
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

/**
 * Its only state is the configuration map, so applying several parameters takes one
 * applyConfigurationValue call per parameter against the same stored map.
 */
class MedicalCertificateRecognizerConfigurationHelper {

    /**
     * Starts empty, so before setConfiguration every presence check misses. In that state only the
     * top-bar button colour branch has any effect, and it applies its resource defaults.
     */
    private var configuration: Map<String, Any> = HashMap()

    /**
     * Replaces the whole map rather than merging into it. The reference is kept, so later changes
     * to a mutable map passed in are seen by subsequent calls.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    /**
     * Dispatches on the parameter and writes one kind of target per branch. A value of the wrong
     * type in the map makes the `as` cast throw ClassCastException inside that branch, leaving
     * earlier parameters applied and this one not.
     */
    internal fun applyConfigurationValue(
        value: MedicalCertificateRecognizerConfigurationParams,
        viewModel: MedicalCertificateCameraViewModel,
        view: MedicalCertificateCameraView,
        medicalCertificateRecognizer: MedicalCertificateRecognizer,
        context: Context,
        medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig,
    ) {
        // Scoping to the binding lets cancelBtn, finderOverlay, hint, flashIcon, root and the
        // hideFinderView extension resolve without a prefix.
        with(view.binding) {
                when (value) {
                    MedicalCertificateRecognizerConfigurationParams.FLASH_ENABLED -> {
                        // The block runs only when the key exists; its receiver is unused and each
                        // block re-reads the value from the map by key.
                        checkIfValuePresented(value) {
                            viewModel.isFlashEnabled = configuration[value.key] as Boolean

                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                        checkIfValuePresented(value) {
                            view.cameraOrientationMode = configuration[value.key] as CameraOrientationMode
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.CAMERA_MODULE -> {
                        checkIfValuePresented(value) {
                            view.cameraModule = configuration[value.key] as CameraModule
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                        checkIfValuePresented(value) {
                            view.cameraPreviewMode = configuration[value.key] as CameraPreviewMode
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                        checkIfValuePresented(value) {
                            cancelBtn.text = configuration[value.key] as String
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                        checkIfValuePresented(value) {
                            view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                        checkIfValuePresented(value) {
                            view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                        }
                    }
                    // Only the cancel button's caps setting changes here; the permission button
                    // text is not touched by this parameter.
                    MedicalCertificateRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                        checkIfValuePresented(value) {
                            cancelBtn.isAllCaps = configuration[value.key] as Boolean
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.RECOGNISE_PATIENT_INFO -> {
                        checkIfValuePresented(value) {
                            viewModel.recognizePatientInfo = configuration[value.key] as Boolean
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.RETURN_CROPPED_DOCUMENT_IMAGE -> {
                        checkIfValuePresented(value) {
                            viewModel.returnCroppedDocument = configuration[value.key] as Boolean
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                        checkIfValuePresented(value) {
                            // Both calls use the same Int. The second receives its decimal string,
                            // so a colour of 0xFF000000 arrives as "-16777216".
                            root.setBackgroundColor(configuration[value.key] as Int)
                            view.setFullScreenModeBackgroundColor( configuration[value.key].toString() )
                        }
                    }

                    MedicalCertificateRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                        checkIfValuePresented(value) {
                            finderOverlay.setBackgroundColor(configuration[value.key] as Int)
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_COLOR -> {
                        checkIfValuePresented(value) {
                            finderOverlay.finderConfiguration.lineColor = configuration[value.key] as Int
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                        checkIfValuePresented(value) {
                            finderOverlay.finderConfiguration.lineWidth = configuration[value.key] as Int
                        }
                    }
                    // Either parameter lands here and presence is not checked. Each missing key
                    // falls back to its own resource colour, so applying just one of the two still
                    // recolours everything with both values.
                    MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
                    MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                        val activeColor = if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key)) {
                            configuration[TOP_BAR_BUTTONS_COLOR.key] as Int
                        } else {
                            ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                        }
                        val inactiveColor = if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                            configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        } else {
                            ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                        }
                        // A ColorStateList takes the first row whose states match: pressed gives
                        // active, checked gives active, and unchecked gives inactive. A press on
                        // an unchecked icon therefore matches the first row and shows the active
                        // colour.
                        val mColorStateList = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf( android.R.attr.state_checked ),
                                intArrayOf( -android.R.attr.state_checked )
                            ),
                            intArrayOf(activeColor, activeColor, inactiveColor)
                        )
                        // Only the flash icon follows the checked state; the cancel button and
                        // permission views below take the active colour as a flat value.
                        flashIcon.setColorFilter(mColorStateList)
                        cancelBtn.setTextColor(activeColor)
                        view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                        view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                        view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                    }
                    MedicalCertificateRecognizerConfigurationParams.SHOW_FINDER_OVERLAY -> {
                        checkIfValuePresented(value) {
                            val overlayVisible = configuration[value.key] as Boolean
                            // The visible path only restores visibility. The hidden path also
                            // relocates the hint, because hint lives inside
                            // finderCenterPlaceholder and would otherwise disappear with the
                            // finder.
                            if (overlayVisible) {
                                finderOverlay.visibility = View.VISIBLE
                                finderBackBlur.visibility = View.VISIBLE
                            } else {
                                finderOverlay.visibility = View.GONE
                                finderBackBlur.visibility = View.GONE
                                hideFinderView()
                            }
                        }
                    }

                    // Each null string in the supplied object is replaced by its resource default,
                    // so the view model always gets four non-null hints.
                    MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES -> {
                        checkIfValuePresented(value) {
                            val strings = configuration[value.key] as MedicalCertificateUserGuidanceStrings
                            val startScanningText = strings.startScanning ?: context.getString(R.string.gallero_sdk_mc_start_scanning)
                            val scanningText = strings.scanning ?: context.getString(R.string.gallero_sdk_mc_scanning)
                            val processing = strings.processing ?: context.getString(R.string.gallero_sdk_mc_processing)
                            val capturingText = strings.capturing ?: context.getString(R.string.gallero_sdk_mc_capturing)

                            // Arguments go in the order start, scanning, capturing, processing;
                            // the processing local is passed last.
                            viewModel.hintValues = MedicalCertificateUserGuidanceStrings(
                                startScanningText, scanningText, capturingText, processing
                            )
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> {
                        checkIfValuePresented(value) {
                            // A background tint colours the hint's existing background drawable
                            // rather than replacing it.
                            hint.backgroundTintList = ColorStateList.valueOf(configuration[USER_GUIDANCE_BACKGROUND_COLOR.key] as Int)
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> {
                        checkIfValuePresented(value) {
                            hint.setTextColor(ColorStateList.valueOf(configuration[USER_GUIDANCE_TEXT_COLOR.key] as Int))
                        }
                    }
                    // The error dialog branches mutate the passed config object in place, so the
                    // caller's instance carries the values afterwards.
                    MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_ACCENT_COLOR -> {
                        checkIfValuePresented(value) {
                            medicalCertificateErrorDialogConfig.accentColor = configuration[ERROR_DIALOG_ACCENT_COLOR.key] as Int
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED -> {
                        checkIfValuePresented(value) {
                            medicalCertificateErrorDialogConfig.buttonFilled = configuration[ERROR_DIALOG_OK_BUTTON_FILLED.key] as Boolean
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR -> {
                        checkIfValuePresented(value) {
                            medicalCertificateErrorDialogConfig.filledButtonTextColor = configuration[ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR.key] as Int
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_TITLE -> {
                        checkIfValuePresented(value) {
                            medicalCertificateErrorDialogConfig.dialogTitle = configuration[ERROR_DIALOG_TITLE.key] as String
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_MESSAGE -> {
                        checkIfValuePresented(value) {
                            medicalCertificateErrorDialogConfig.dialogMessage = configuration[ERROR_DIALOG_MESSAGE.key] as String
                        }
                    }
                    MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON -> {
                        checkIfValuePresented(value) {
                            medicalCertificateErrorDialogConfig.okButtonText = configuration[ERROR_DIALOG_OK_BUTTON.key] as String
                        }
                    }
                }
        }
    }

    /**
     * Rebuilds the hint's layout directly on the camera root. The side margin is HINT_SIDE_MARGIN
     * dp converted to pixels and truncated: at density 2.75, 32 × 2.75 = 88 px.
     */
    fun GalleroSdkMcCameraViewBinding.hideFinderView(){
        val finderHintLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        val hintMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HINT_SIDE_MARGIN, finderOverlay.resources.displayMetrics).toInt()
        finderHintLayoutParams.apply {
            // Constraining all four sides to the parent centres the hint horizontally. The 0.9
            // vertical bias then places it 90% of the way down the free vertical space.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            verticalBias = HINT_VERTICAL_BIAS
            marginStart = hintMargin
            marginEnd = hintMargin
        }
        // The hint must leave its current parent before addView, since Android throws
        // IllegalStateException when adding a view that already has a parent. This also relies on
        // finderOverlay still being attached, because its parent is cast to ViewGroup.
        finderCenterPlaceholder.removeView(hint)
        (finderOverlay.parent as ViewGroup).removeView(finderOverlay)
        (cameraRootLayout.addView(hint,finderHintLayoutParams))
    }

    /**
     * Resolves a theme attribute to a colour in two steps: first the attribute to a resource id,
     * then that id to a colour.
     */
    private fun getColor(context: Context, colorAttr: Int): Int {
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorId = try {
            // Index 0 is the single requested attribute. An unresolved attribute yields id 0, and
            // ContextCompat.getColor then throws Resources.NotFoundException.
            styledAttributes.getResourceId(0, 0)
        } finally {
            // Recycling in finally releases the TypedArray even if reading the id throws.
            styledAttributes.recycle()
        }
        return ContextCompat.getColor(context, colorId)
    }

    /**
     * Applies the [block] if a value for [value] was provided in the configuration.
     * @param value MedicalCertificateRecognizerConfigurationParams to be checked
     * @param block Action to be executed if the value exists. The action reads the value from the configuration and casts it to the corresponding type.
     * @return true if the value is present, null otherwise
     */
    private fun checkIfValuePresented(value: MedicalCertificateRecognizerConfigurationParams, block: Any.() -> Unit): Boolean? {
        // containsKey gives a Boolean; takeIf keeps only true, and also runs the block with that
        // true as receiver. The result is therefore true or null, never false, and it depends on
        // key presence, not on the value.
        return configuration.containsKey(value.key)
            .takeIf { it }
            ?.also {
                block.invoke(it)
            }
    }

    /**
     * The margin is in dp and converted per display in hideFinderView. The bias is a 0 to 1
     * fraction of the free vertical space.
     */
    companion object {
        const val HINT_SIDE_MARGIN = 32f
        const val HINT_VERTICAL_BIAS = 0.9f
    }
}

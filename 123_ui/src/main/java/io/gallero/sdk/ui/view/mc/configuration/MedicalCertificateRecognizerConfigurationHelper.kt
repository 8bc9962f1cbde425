/*
 * Applies a caller-supplied key/value map to a medical certificate camera screen: the view model,
 * the camera view and its permission binding, the hosting activity window, and an error dialog
 * config. setConfiguration stores the map, and applyConfigurationValue is then called once per
 * parameter. Each branch runs only when its key is present, casts the stored value to the type
 * that branch expects, and writes it to one or more targets. Keys that are absent leave existing
 * state untouched. The one exception is the top bar button color pair, which falls back to
 * resource colors, so setConfiguration must run before any value is applied.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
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

class MedicalCertificateRecognizerConfigurationHelper {

    /**
     * Starts empty, so every presence check fails and nothing is applied until setConfiguration
     * supplies a map.
     */
    private var configuration: Map<String, Any?> = HashMap<String, Any?>()

    /**
     * Replaces the whole map; keys from an earlier call are not merged in.
     */
    fun setConfiguration(map: Map<String, Any?>) {
        configuration = map
    }

    @Suppress("LongParameterList")
    internal fun applyConfigurationValue(
        value: MedicalCertificateRecognizerConfigurationParams,
        viewModel: MedicalCertificateCameraViewModel,
        view: MedicalCertificateCameraView,
        medicalCertificateRecognizer: MedicalCertificateRecognizer,
        context: Context,
        medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig
    ) {
        // Scoping to view.binding lets unqualified names such as cancelBtn, finderOverlay and hint
        // resolve against the camera binding; permission views are reached through
        // view.permissionBinding instead.
        with(view.binding) {
            when (value) {
                // Each cast assumes the caller stored the matching type. A value of another type,
                // or a present key mapped to null, makes the cast throw instead of skipping the
                // setting.
                FLASH_ENABLED -> checkIfValuePresented(value) { viewModel.flashEnabled = configuration[value.key] as Boolean }
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(value) { view.cameraOrientationMode = configuration[value.key] as CameraOrientationMode }
                CAMERA_MODULE -> checkIfValuePresented(value) { view.cameraModule = (configuration[value.key] as CameraModule) }
                TOP_BAR_BACKGROUND_COLOR ->
                    checkIfValuePresented(value) {
                        val color = configuration[value.key] as Int
                        // The context must be an Activity, otherwise this cast throws.
                        val window = (context as Activity).window
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = color
                        // Dark status bar icons are requested only on API 23+ when the color is
                        // light. For example, white has luminance 1.0 and sets the flag, while
                        // black has 0.0 and leaves visibility as it was. The assignment replaces
                        // any other system UI visibility flags.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ColorUtils.calculateLuminance(color) > 0.5
                        ) {
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        cameraTopToolbar.setBackgroundColor(color)
                        view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                    }
                // This branch does not go through checkIfValuePresented, so it runs whenever
                // either key is applied, even if only one is in the map. Each color comes from the
                // map when present, else from a resource. Applying both keys repeats the same
                // work.
                TOP_BAR_BUTTONS_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeButtonTintColor = configuration
                        .contains(TOP_BAR_BUTTONS_COLOR.key)
                        .takeIf { it }
                        ?.let { configuration[TOP_BAR_BUTTONS_COLOR.key] as Int }
                        ?: ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_colorAccent
                        )

                    val notActiveButtonTintColor = configuration
                        .contains(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)
                        .takeIf { it }
                        ?.let { configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int }
                        ?: ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )

                    // ColorStateList uses the first state set that matches, so order matters. A
                    // pressed but unchecked flash icon matches state_pressed first and gets the
                    // active color, not the inactive one.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )

                    val colors = intArrayOf(
                        activeButtonTintColor,
                        activeButtonTintColor,
                        notActiveButtonTintColor
                    )

                    val colorStateList = ColorStateList(states, colors)
                    // Only the flash icon gets the two-state list. Every other view below receives
                    // just the active color.
                    flashIcon.setColorFilter(colorStateList)
                    cancelBtn.setTextColor(activeButtonTintColor)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeButtonTintColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeButtonTintColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeButtonTintColor)
                }
                CAMERA_PREVIEW_MODE -> checkIfValuePresented(value) { view.cameraPreviewMode = configuration[value.key] as CameraPreviewMode }
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) { cancelBtn.text = configuration[value.key] as String }
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(value) { view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String }
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(value) { view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String }
                USE_BUTTONS_ALL_CAPS ->
                    checkIfValuePresented(value) {
                        val allCaps = configuration[value.key] as Boolean
                        view.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                        cancelBtn.isAllCaps = allCaps
                    }
                RECOGNISE_PATIENT_INFO -> checkIfValuePresented(value) { viewModel.recognizePatientInfo = configuration[value.key] as Boolean }
                RETURN_CROPPED_DOCUMENT_IMAGE -> checkIfValuePresented(value) { viewModel.returnCroppedDocument = configuration[value.key] as Boolean }
                CAMERA_OVERLAY_COLOR -> checkIfValuePresented(value) { finderOverlay.overlayColor = configuration[value.key] as Int }
                // The stroke color is used twice: for the overlay outline, and to tint the finder
                // background drawable shown in innerFinder.
                FINDER_LINE_COLOR -> {
                    checkIfValuePresented(value) {
                        val strokeColor = configuration[value.key] as Int
                        finderOverlay.strokeColor = configuration[value.key] as Int
                        val backgroundResource = ContextCompat.getDrawable(
                            context,
                            R.drawable.gallero_sdk_mc_background
                        )
                        backgroundResource?.let { bgDrawable ->
                            DrawableCompat.wrap(bgDrawable)?.let {
                                DrawableCompat.setTint(it, strokeColor)
                                innerFinder.setImageDrawable(bgDrawable)
                            }
                        }
                    }
                }
                FINDER_LINE_WIDTH -> checkIfValuePresented(value) { finderOverlay.strokeWidth = configuration[value.key] as Int }
                // Only false changes the layout. true does nothing, and nothing here restores a
                // finder that was already hidden.
                SHOW_FINDER_OVERLAY -> checkIfValuePresented(value) {
                    val showFinder = configuration[value.key] as Boolean

                    if (!showFinder) hideFinderView(this)
                }
                USER_GUIDANCE_STRING_VALUES -> checkIfValuePresented(value) {
                    // Any guidance string left null is filled from string resources, so the view
                    // model always receives all four values.
                    val hintValues = configuration[value.key] as MedicalCertificateUserGuidanceStrings
                    viewModel.hintValues = MedicalCertificateUserGuidanceStrings(
                        startScanning = hintValues.startScanning ?: context.getString(R.string.gallero_sdk_mc_start_scanning),
                        scanning = hintValues.scanning ?: context.getString(R.string.gallero_sdk_mc_scanning),
                        capturing = hintValues.capturing ?: context.getString(R.string.gallero_sdk_mc_capturing),
                        processing = hintValues.processing ?: context.getString(R.string.gallero_sdk_mc_processing)
                    )
                }
                USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(value) { view.binding.hint.backgroundTintList = ColorStateList.valueOf(configuration[USER_GUIDANCE_BACKGROUND_COLOR.key] as Int) }
                USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(value) { (view.binding.hint.setTextColor(ColorStateList.valueOf(configuration[USER_GUIDANCE_TEXT_COLOR.key] as Int))) }
                // The error dialog settings only mutate the passed config object. They take effect
                // only if that object is read after this call.
                ERROR_DIALOG_ACCENT_COLOR -> checkIfValuePresented(value) {
                    medicalCertificateErrorDialogConfig.accentColor =
                        configuration[ERROR_DIALOG_ACCENT_COLOR.key] as Int
                }
                ERROR_DIALOG_OK_BUTTON_FILLED -> checkIfValuePresented(value) {
                    medicalCertificateErrorDialogConfig.buttonFilled =
                        configuration[ERROR_DIALOG_OK_BUTTON_FILLED.key] as Boolean
                }
                ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR -> checkIfValuePresented(value) {
                    medicalCertificateErrorDialogConfig.filledButtonTextColor =
                        configuration[ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR.key] as Int
                }
                ERROR_DIALOG_TITLE -> checkIfValuePresented(value) {
                    medicalCertificateErrorDialogConfig.dialogTitle =
                        configuration[ERROR_DIALOG_TITLE.key] as String
                }
                ERROR_DIALOG_MESSAGE -> checkIfValuePresented(value) {
                    medicalCertificateErrorDialogConfig.dialogMessage =
                        configuration[ERROR_DIALOG_MESSAGE.key] as String
                }
                ERROR_DIALOG_OK_BUTTON -> checkIfValuePresented(value) {
                    medicalCertificateErrorDialogConfig.okButtonText =
                        configuration[ERROR_DIALOG_OK_BUTTON.key] as String
                }
            }
        }
    }

    /**
     * Moves the hint out of the finder placeholder into the root layout and detaches the finder
     * overlay. The hint must leave its old parent before addView, or Android rejects adding a view
     * that already has a parent. A second call would find the overlay with no parent and the
     * ViewGroup cast would throw, so this must run at most once per view.
     */
    private fun hideFinderView(
        binding: GalleroSdkMcCameraViewBinding
    ) {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Converts the dp margin to pixels and truncates. For example, 32 dp at density 2.0 gives
        // 64 px, and at density 1.5 gives 48 px.
        val sideMarginPixels: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            HINT_SIDE_MARGIN,
            binding.finderOverlay.resources.displayMetrics
        ).toInt()


        // Pinning all four sides to the parent centers the hint horizontally between the side
        // margins, while the vertical bias pushes it toward the bottom.
        with(params) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // A bias of 0.9 puts 90% of the free vertical space above the hint and 10% below it.
            verticalBias = HINT_VERTICAL_BIAS
            marginStart = sideMarginPixels
            marginEnd = sideMarginPixels
        }

        binding.finderCenterPlaceholder.removeView(binding.hint)
        (binding.finderOverlay.parent as ViewGroup).removeView(binding.finderOverlay)
        binding.cameraRootLayout.addView(binding.hint, params)
    }

    @SuppressLint("CustomViewStyleable")
    private fun getColor(context: Context, id: Int): Int {
        val typedArray: TypedArray = context.obtainStyledAttributes(intArrayOf(id))
        return try {
            val res = typedArray.getResourceId(0, 0)
            ContextCompat.getColor(context, res)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Runs block only when the key exists, returning true in that case and null otherwise. The
     * block receives that true, not the stored value, which is why every branch reads the map
     * itself. A key mapped to null still counts as present.
     */
    private fun checkIfValuePresented(
        value: MedicalCertificateRecognizerConfigurationParams,
        block: (Any) -> Unit
    ): Boolean? = configuration.contains(value.key).takeIf { it }
        ?.also { block(it) }

    companion object {
        /**
         * Side margin for the relocated hint, in dp; hideFinderView converts it to pixels.
         */
        const val HINT_SIDE_MARGIN = 32f
        /**
         * Vertical bias for the relocated hint, used by hideFinderView.
         */
        const val HINT_VERTICAL_BIAS = 0.9f
    }
}

/*
 * Applies a caller-supplied map of scanner settings to the license plate camera screen, one
 * setting per call. setConfiguration stores the map, and applyConfigurationValue then takes a
 * parameter whose key picks which entry to read and which target to change: the view model, the
 * camera view and its bindings, the scanner, the confirmation dialog config, or the activity
 * window. Most branches do nothing when their key is absent, through checkIfValuePresented. The
 * top bar button colors branch always runs and falls back to resource colors. The map starts
 * empty, so setConfiguration must be called before applyConfigurationValue for any setting to take
 * effect.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

class LicensePlateScannerConfigurationHelper {

    /**
     * Starts empty, so every presence-checked branch does nothing until setConfiguration supplies
     * a map.
     */
    private var configuration: Map<String, Any> = HashMap()

    /**
     * Replaces the whole map instead of merging it: keys set by an earlier call are gone
     * afterwards. The map object itself is held, not copied.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    /**
     * Changes only the target tied to the given parameter; settings are not re-applied unless this
     * is called again. Each entry is cast to the type its target expects, so an entry of another
     * type under a key throws ClassCastException here.
     */
    internal fun applyConfigurationValue(
        value: LicensePlateScannerConfigurationParams,
        viewModel: LicensePlateScannerCameraViewModel,
        view: LicensePlateCameraView,
        licensePlateScanner: LicensePlateScanner,
        confirmationDialogConfig: LicensePlateDialogConfig,
        context: Context
    ) {
        val binding = view.binding
        // Each branch reads only its own parameter's key, except the top bar buttons branch, which
        // reads both button color keys.
        when (value) {
            LicensePlateScannerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    viewModel.setFlashEnabled(configuration[value.key] as Boolean)
                }
            }
            LicensePlateScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    view.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                }
            }
            LicensePlateScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    view.setCameraModule(configuration[value.key] as CameraModule)
                }
            }
            LicensePlateScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    // Read once and reused for the status bar, the toolbar and the permission
                    // view.
                    val color = configuration[value.key] as Int
                    // The context must be an Activity, or this cast throws ClassCastException. The
                    // window is read with a safe call, so a null window skips only the system bar
                    // changes; the toolbar and permission view below still get the color.
                    val window = (context as Activity).window
                    window?.apply {
                        // Without this flag the window does not draw the system bar backgrounds,
                        // and setting statusBarColor would have no visible effect.
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        statusBarColor = color
                        // Light status bar icons were added in API 23. A background above 0.5
                        // luminance switches the icons to dark. For example, white (luminance 1.0)
                        // gets dark icons; a dark color clears that flag. Other flags stay.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(color) > 0.5) {
                                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            } else {
                                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                            }
                        }
                    }
                    // The toolbar and the permission screen share the status bar color, so all
                    // three match.
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
            }
            LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                // This branch has no presence check: it runs whether or not either key is set and
                // fills a missing one from a resource color. Both parameters share the branch, so
                // calling it for each of them repeats the same work with the same result.
                val color = if (configuration.containsKey(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key))
                    configuration[LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                else ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                val inactiveColor = if (configuration.containsKey(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                    configuration[LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                else ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                // States are matched top to bottom and the first match wins. Pressed or checked
                // gives color; any other state gives inactiveColor. For example, an unchecked
                // flash icon shows color while pressed and inactiveColor once released.
                val colorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        color,
                        color,
                        inactiveColor
                    )
                )
                binding.flashIcon.setColorFilter(colorStateList)
                binding.cancelView.setColorFilter(colorStateList, color)
                // The permission screen uses only the active color and has no inactive state.
                view.permissionBinding.cameraPermissionDescription.setTextColor(color)
                view.permissionBinding.enableCameraBtn.setTextColor(color)
                view.permissionBinding.cameraPermissionIcon.setColorFilter(color)
            }
            LicensePlateScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
                }
            }
            LicensePlateScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(value) {
                    view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                }
            }
            LicensePlateScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setStrokeColor(configuration[value.key] as Int)
                }
            }
            LicensePlateScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    // The width must be stored as an Int; a Float or Long entry under this key
                    // fails the cast.
                    binding.finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                }
            }
            LicensePlateScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    binding.cancelView.setText(configuration[value.key] as String)
                }
            }
            LicensePlateScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(value) {
                    binding.cancelView.setImageDrawableResource(configuration[value.key] as Int)
                }
            }
            LicensePlateScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.cameraPermissionDescription.setText(configuration[value.key] as String)
                }
            }
            LicensePlateScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.enableCameraBtn.setText(configuration[value.key] as String)
                }
            }
            LicensePlateScannerConfigurationParams.MIN_EQUAL_FRAMES_RESULTS_COUNT -> {
                checkIfValuePresented(value) {
                    // Written straight to the scanner. This branch does no range check of its own,
                    // so zero or a negative number is passed through as given.
                    licensePlateScanner.minimumNumberOfRequiredFramesWithEqualScanResult = configuration[value.key] as Int
                }
            }
            LicensePlateScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                checkIfValuePresented(value) {
                    licensePlateScanner.maximumNumberOfAccumulatedFrames = configuration[value.key] as Int
                }
            }
            LicensePlateScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // One flag drives both the enable-camera button and the cancel view, so this
                    // map cannot set them differently.
                    val useAllCaps = configuration[value.key] as Boolean
                    view.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                    binding.cancelView.isAllCaps = useAllCaps
                }
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_TITLE -> {
                checkIfValuePresented(value) {
                    // This and the dialog branches below only fill the dialog config object. They
                    // change no view here and take effect wherever that config is read later.
                    confirmationDialogConfig.dialogTitle = (configuration[value.key] as String)
                }
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_MESSAGE -> {
                checkIfValuePresented(value) {
                    confirmationDialogConfig.dialogMessage = (configuration[value.key] as String)
                }
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    confirmationDialogConfig.confirmButtonText = (configuration[value.key] as String)
                }
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    confirmationDialogConfig.retryButtonText = (configuration[value.key] as String)
                }
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_ACCENT_COLOR -> {
                checkIfValuePresented(value) {
                    confirmationDialogConfig.accentColor = (configuration[value.key] as Int)
                }
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED -> {
                checkIfValuePresented(value) {
                    confirmationDialogConfig.isButtonFilled = configuration[value.key] as Boolean
                }
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    confirmationDialogConfig.filledButtonTextColor = (configuration[value.key] as Int)
                }
            }
            LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT -> {
                checkIfValuePresented(value) {
                    view.descriptionBinding.finderDescription.text = configuration[value.key] as String
                }
            }
            LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(value) {
                    view.descriptionBinding.finderDescription.setTextColor(configuration[value.key] as Int)
                }
            }
            LicensePlateScannerConfigurationParams.SCAN_STRATEGY -> {
                checkIfValuePresented(value) {
                    // The stored value must be a LicensePlateScanStrategy instance, and it
                    // replaces the scanner's current strategy.
                    licensePlateScanner.scanStrategy = configuration[value.key] as LicensePlateScanStrategy
                }
            }
            LicensePlateScannerConfigurationParams.SIGNIFICANT_SHAKE_DELAY -> {
                checkIfValuePresented(value) {
                    // The value must be stored as a Long. An Int such as 500 is boxed as an
                    // Integer and fails this cast, so it has to be given as 500L.
                    view.setSignificantShakeDelay(configuration[value.key] as Long)
                }
            }
        }
    }

    @ColorInt
    private fun getColor(context: Context, @AttrRes colorResId: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorResId))
        val colorRes: Int
        try {
            colorRes = typedArray.getResourceId(0, 0)

        } finally {
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, colorRes)
    }

    // Runs the block only if the configuration contains the key; returns null otherwise.
    private fun checkIfValuePresented(value: LicensePlateScannerConfigurationParams, block: (Any) -> Unit): Boolean? =
        if (configuration.containsKey(value.key)) {
            // This true is what also hands to the block; a null result skips the safe call, so the
            // block never runs.
            true
        } else {
            null
        }?.also {
            // The block always receives true, not the stored value. Each caller therefore reads
            // configuration[value.key] itself, and callers ignore the returned Boolean.
            block(it)
        }
}

/*
 * Applies a stored check-scanner configuration to a camera view, its view model and the host
 * window. setConfiguration only keeps a JSON-derived config and a native config.
 * applyConfigurationValue later walks the parameters each config reports and pushes each value to
 * the view model, view bindings, permission screen or status bar. All JSON parameters are applied
 * before native ones, and with no config set both lists are empty and nothing changes.
 */
package io.gallero.sdk.ui.view.check.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.CheckCameraViewModel
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeParam
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerParameter
import io.gallero.sdk.ui.view.check.configuration.json.getIterator
import io.gallero.sdk.ui.view.check.configuration.json.iterator
import io.gallero.sdk.ui.view.check.configuration.json.toSdk
import kotlin.math.roundToInt

class CheckScannerConfigurationHelper {

    /**
     * Replaced on each setConfiguration call; null yields no JSON parameters at apply time.
     */
    private var config: CheckScannerJsonConfiguration? = null
    private var nativeConfig: CheckScannerNativeConfiguration? = null

    /**
     * Only stores the references, so this must run before applyConfigurationValue for the values
     * to take effect.
     */
    fun setConfiguration(config: CheckScannerJsonConfiguration?, nativeConfig: CheckScannerNativeConfiguration?) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * For each listed parameter the matching config field must be non-null, because the !! calls
     * throw NullPointerException otherwise. Parameters not listed leave the view's defaults
     * untouched. When TopBarBackgroundColor is listed, context must be an Activity, or the cast
     * throws ClassCastException.
     */
    @Suppress("ComplexMethod")
    internal fun applyConfigurationValue(viewModel: CheckCameraViewModel, view: CheckCameraView, context: Context) {
        // Binding
        val binding = view.binding

        // Configuration
        val jsonParameters = config?.iterator ?: emptyList()
        // Handled after the JSON loop, so a native setting lands after any JSON one on the same
        // widget.
        val nativeParameters = nativeConfig?.getIterator() ?: emptyList()

        // Set parameters
        jsonParameters.forEach { parameter ->
            when (parameter) {
                CheckScannerParameter.FlashEnabled -> {
                    viewModel.setFlashEnabled(config?.flashEnabled!!)
                }
                CheckScannerParameter.CaptureHighResolutionImage -> {
                    viewModel.setCaptureHighResolutionImage(config?.captureHighResolutionImage!!)
                }
                CheckScannerParameter.AcceptedCheckStandards -> {
                    // A listed but null standards list becomes an empty list rather than throwing.
                    val acceptedStandards = config?.acceptedCheckStandards?.map { it.toSdk() } ?: emptyList()
                    viewModel.setAcceptedCheckStandards(acceptedStandards)
                }
                CheckScannerParameter.OrientationLockMode -> {
                    // toSdk can give null, and then the view's orientation mode is left as it was.
                    val orientationMode = config?.orientationLockMode!!.toSdk()
                    if (orientationMode != null) {
                        view.setCameraOrientationMode(orientationMode)
                    }
                }
                // Both parameters share this branch, so with both listed the same colors are built
                // and applied twice. An unlisted one falls back to its color resource, so setting
                // only the active color keeps the default inactive color.
                CheckScannerParameter.TopBarButtonsActiveColor,
                CheckScannerParameter.TopBarButtonsInactiveColor -> {
                    // Check ifs to get correct colors if one of these parameters was not set
                    val activeColor = if (jsonParameters.contains(CheckScannerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(view.context, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (jsonParameters.contains(CheckScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(view.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // One ColorStateList that is applied to the flash and cancel buttons in the view
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked),
                        ),
                        intArrayOf(
                            activeColor,
                            activeColor,
                            inactiveColor
                        )
                    )
                    // State lists match top to bottom, so a pressed button shows activeColor even
                    // while unchecked. Only an unpressed, unchecked button shows inactiveColor,
                    // for example the flash icon while flash is off.
                    binding.flashIcon.setColorFilter(colorStateList)
                    binding.cancelView.setColorFilter(colorStateList, activeColor)
                    // Also change text and its icon color on permission screen
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                CheckScannerParameter.TopBarBackgroundColor -> {
                    // One color drives the status bar, the toolbar and the permission screen
                    // background.
                    val color = config?.topBarBackgroundColor!!.toSdk()
                    // change color + brightness of status bar if it is set
                    val window: Window? = (context as Activity).window
                    // With a null window only the two view backgrounds below change.
                    window?.apply {
                        // add flag to tell the OS that you will set the bar background
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        // The color is only drawn because the flag above lets the window paint the
                        // system bar background.
                        statusBarColor = color

                        // For Version 23 & above check if status bar brightness change is necessary, if yes change it
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // if luminance greater than 0.5, the color is bright, so uses dark icons
                            val luminance = ColorUtils.calculateLuminance(color)
                            // Luminance runs from 0 to 1: white gives 1.0 and switches to dark
                            // icons, while black gives 0.0 and clears that flag; other flags stay.
                            decorView?.let {
                                // Mid grey 0x808080 gives a luminance of about 0.22, which is
                                // below 0.5. The light-status-bar flag is therefore cleared and
                                // the icons stay light.
                                it.systemUiVisibility = if (luminance > 0.5) {
                                    it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                } else {
                                    it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                                }
                            }
                        }
                    }
                    // Now background color of binding and permission view can be changed
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    // Also the background of permission view
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
                CheckScannerParameter.UserGuidanceBackgroundColor -> {
                    // Tints the hint's existing background drawable, so its shape is kept and only
                    // its color changes.
                    binding.hint.backgroundTintList = ColorStateList.valueOf(config?.userGuidanceBackgroundColor!!.toSdk())
                }
                CheckScannerParameter.UserGuidanceTextColor -> {
                    binding.hint.setTextColor(ColorStateList.valueOf(config?.userGuidanceTextColor!!.toSdk()))
                }
                CheckScannerParameter.UserGuidanceStringValues -> {
                    // Each string falls back to its bundled resource on its own, so a partly
                    // filled object still yields four values.
                    val startScanning = config?.userGuidanceStringValues?.startScanning
                        ?: context.getString(io.gallero.sdk.ui.check.R.string.gallero_sdk_check_start_scanning)
                    val scanning = config?.userGuidanceStringValues?.scanning
                        ?: context.getString(io.gallero.sdk.ui.check.R.string.gallero_sdk_check_scanning)
                    val capturing = config?.userGuidanceStringValues?.capturing
                        ?: context.getString(io.gallero.sdk.ui.check.R.string.gallero_sdk_check_capturing)
                    val processing = config?.userGuidanceStringValues?.processing
                        ?: context.getString(io.gallero.sdk.ui.check.R.string.gallero_sdk_check_processing)
                    // The whole guidance set is replaced, not merged with earlier values.
                    viewModel.hintValues = CheckUserGuidanceStrings(startScanning, scanning, capturing, processing)
                }
                CheckScannerParameter.FinderAspectRatio -> {
                    // Wraps the single configured ratio in a list, replacing whatever ratios the
                    // overlay held.
                    binding.finderOverlay.setRequiredAspectRatios(listOf(config?.finderAspectRatio!!.toSdk()))
                }
                CheckScannerParameter.FinderLineWidth -> {
                    // The width is treated as dp and truncated before conversion. For example, 2.7
                    // becomes 2, which at density 2.75 is 5.5 px and rounds to 6.
                    val strokeWidthInPixel = with(binding.finderOverlay.context.resources.displayMetrics) {
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.finderLineWidth!!.toInt().toFloat(),
                            this
                        )
                    }.roundToInt()
                    binding.finderOverlay.setStrokeWidth(strokeWidthInPixel)
                }
                CheckScannerParameter.FinderLineColor -> {
                    binding.finderOverlay.setStrokeColor(config?.finderLineColor!!.toSdk())
                }
                CheckScannerParameter.CameraOverlayColor -> {
                    binding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                }
                CheckScannerParameter.UseButtonsAllCaps -> {
                    // One flag sets all-caps on both the permission button and the cancel view.
                    val allCaps = config?.useButtonsAllCaps!!
                    view.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    binding.cancelView.isAllCaps = allCaps
                }
                CheckScannerParameter.CameraModule -> {
                    view.setCameraModule(config?.cameraModule!!.toSdk())
                }
                CheckScannerParameter.CancelButtonTitle -> {
                    binding.cancelView.setText(config?.cancelButtonTitle!!)
                }
                CheckScannerParameter.EnableCameraExplanationText -> {
                    view.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText!!
                }
                CheckScannerParameter.EnableCameraButtonTitle -> {
                    view.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle!!
                }
                CheckScannerParameter.CameraPreviewMode -> {
                    view.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                }
                CheckScannerParameter.TouchToFocusEnabled -> {
                    binding.galleroCameraView.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                }
                else -> Unit
            }
        }
        // Only CancelButtonIcon is acted on; any other native setting is skipped.
        nativeParameters.forEach { setting ->
            when (setting) {
                is CheckScannerNativeParam.CancelButtonIcon -> {
                    binding.cancelView.setImageDrawableResource(setting.value)
                }
                else -> Unit
            }
        }
    }
}

/*
 * Applies a key-value map of VIN scanner settings to the scanner camera view, its view model, the
 * VinScanner and, for the top bar color, the host Activity's window. A caller fills the
 * configuration map first and then calls applyConfigurationValue once per parameter. Each call
 * reads the entry stored under that parameter's key and casts it to the type that parameter
 * expects. Both top bar button colors fall back to resource colors when unset. Every other
 * parameter is skipped when its key is missing.
 */
package io.gallero.sdk.ui.view.vin.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.vin.VinScannerCameraView
import io.gallero.sdk.ui.view.vin.VinScannerViewModel
import io.gallero.sdk.ui.vin.R
import io.gallero.sdk.vin.VinScanner

/**
 * Holds the configuration map. The map is read on every apply call, so replacing it affects only
 * calls made afterwards.
 */
class VinScannerConfigurationHelper {
    /**
     * Keyed by VinScannerConfigurationParams.key strings. Each value must have the runtime type
     * its parameter's branch casts to, such as Int for colors or Long for the shake delay, or that
     * cast throws ClassCastException.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var configuration: Map<String, Any> = hashMapOf()

    /**
     * Pushes one parameter from the configuration into the UI or scanner. The top bar button
     * branch works on the binding from view.binding, which the with block exposes. Other
     * parameters also go to view, viewModel or vinScanner.
     */
    @Suppress("LongMethod", "ComplexMethod")
    internal fun applyConfigurationValue(
        value: VinScannerConfigurationParams,
        viewModel: VinScannerViewModel,
        view: VinScannerCameraView,
        vinScanner: VinScanner,
        context: Context,
    ) {
        with(view.binding) {
            when (value) {
                // Either button color parameter rebuilds the tint from both colors together.
                // Setting only the inactive color still re-applies the active one, taken from the
                // map or from the accent resource.
                VinScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
                VinScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR,
                -> {
                    val activeColor =
                        if (configuration.containsKey(VinScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                            configuration[VinScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                        } else {
                            ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                        }

                    val inactiveColor =
                        if (configuration.containsKey(VinScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                            configuration[VinScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        } else {
                            ContextCompat.getColor(
                                context,
                                R.color.gallero_sdk_camera_tool_button_color_inactive,
                            )
                        }

                    // ColorStateList uses the first state set the view matches, so the order
                    // matters. A pressed, unchecked button matches the first entry and gets the
                    // active color before the unchecked rule can give it the inactive one.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked),
                    )

                    // Colors pair with states by index: pressed and checked map to the active
                    // color, and unchecked maps to the inactive color.
                    val colors = intArrayOf(
                        activeColor, activeColor, inactiveColor,
                    )

                    val icontint = ColorStateList(states, colors)
                    flashIcon.setColorFilter(icontint)
                    cancelView.setColorFilter(icontint, activeColor)
                    // The camera permission screen has no inactive state, so its text, button
                    // label and icon take only the active color.
                    view.permissionBinding.run {
                        cameraPermissionDescription.setTextColor(activeColor)
                        enableCameraBtn.setTextColor(activeColor)
                        cameraPermissionIcon.setColorFilter(activeColor)
                    }
                }
                else -> {
                    // Missing keys do nothing here, so the view keeps whatever it already shows
                    // for that parameter.
                    checkIfValuePresented(value) {
                        when (value) {
                            VinScannerConfigurationParams.FLASH_ENABLED -> {
                                viewModel.setFlashEnabled(configuration[value.key] as Boolean)
                            }
                            VinScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                                view.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                            }
                            VinScannerConfigurationParams.CAMERA_MODULE -> {
                                view.setCameraModule(configuration[value.key] as CameraModule)
                            }
                            VinScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                                view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                            }
                            VinScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                                val color = configuration[value.key] as Int
                                // The context must be an Activity, because the status bar color is
                                // set on its window. A plain Context makes this cast throw.
                                with(context as Activity) {
                                    window?.run {
                                        // The window only paints statusBarColor when it is drawing
                                        // the system bar backgrounds, which is why this flag is
                                        // added first.
                                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                        statusBarColor = color
                                        // Light status bar icons are controlled by a flag that
                                        // exists only from API 23. Below that, only the bar color
                                        // changes.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Relative luminance runs from 0 to 1. White (1.0)
                                            // sets the light status bar flag, which gives dark
                                            // icons. Black (0.0) clears the flag, which keeps
                                            // light icons.
                                            val lightColor = ColorUtils.calculateLuminance(color) > 0.5
                                            decorView.systemUiVisibility = if (lightColor) {
                                                decorView.systemUiVisibility or
                                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                            } else {
                                                // AND with the inverted flag clears only the light
                                                // status bar bit. Every other bit in
                                                // systemUiVisibility is left as it was.
                                                decorView.systemUiVisibility and
                                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                                            }
                                        }
                                    }
                                }
                                cameraTopToolbar.setBackgroundColor(color)
                                view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                            }
                            VinScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                                finderOverlay.setOverlayColor(configuration[value.key] as Int)
                            }
                            VinScannerConfigurationParams.FINDER_LINE_COLOR -> {
                                finderOverlay.setStrokeColor(configuration[value.key] as Int)
                            }
                            VinScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                                view.descriptionBinding.finderDescription.setTextColor(
                                    configuration[value.key] as Int,
                                )
                            }
                            VinScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                                finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                            }
                            VinScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                                cancelView.setText(configuration[value.key] as String)
                            }
                            VinScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                                cancelView.setImageDrawableResource(configuration[value.key] as Int)
                            }
                            VinScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                                view.permissionBinding.cameraPermissionDescription.text =
                                    configuration[value.key] as String
                            }
                            VinScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                                view.permissionBinding.enableCameraBtn.text =
                                    configuration[value.key] as String
                            }
                            VinScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT -> {
                                // Each scanner setting copies the current configuration, changes
                                // one field and sets the copy back. Settings applied one after
                                // another therefore keep each other's values.
                                vinScanner.setConfiguration(vinScanner.copyCurrentConfiguration().apply { minimumNumberOfRequiredFramesWithEqualScanningResult = configuration[value.key] as Int })
                            }
                            VinScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                                vinScanner.setConfiguration(vinScanner.copyCurrentConfiguration().apply { maximumNumberOfAccumulatedFrames = configuration[value.key] as Int })
                            }
                            VinScannerConfigurationParams.OCR_RESOLUTION_LIMIT -> {
                                vinScanner.setConfiguration(vinScanner.copyCurrentConfiguration().apply { ocrResolutionLimit = configuration[value.key] as Int })
                            }
                            VinScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                                val allCaps = configuration[value.key] as Boolean
                                view.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                                cancelView.isAllCaps = allCaps
                            }
                            VinScannerConfigurationParams.FINDER_ASPECT_RATIO -> {
                                // Fixed finder width and height are set to 0 before the single
                                // required aspect ratio is set.
                                finderOverlay.setFixedFinderWidth(0)
                                finderOverlay.setFixedFinderHeight(0)
                                // The ratio is wrapped in a one-element list, which replaces the
                                // required ratios with just this one.
                                finderOverlay.setRequiredAspectRatios(
                                    listOf(
                                        configuration[
                                            VinScannerConfigurationParams.FINDER_ASPECT_RATIO.key,
                                        ] as AspectRatio,
                                    ),
                                )
                            }
                            VinScannerConfigurationParams.SIGNIFICANT_SHAKE_DELAY -> {
                                view.setSignificantShakeDelay(configuration[value.key] as Long)
                            }
                            VinScannerConfigurationParams.GUIDANCE_TEXT -> {
                                view.setFinderGuidance(configuration[value.key] as String)
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    // Runs the block only when the configuration holds an entry for the parameter's key.
    private fun checkIfValuePresented(
        value: VinScannerConfigurationParams,
        block: (value: Any) -> Unit,
    ): Boolean? = configuration.containsKey(value.key).takeIf { it }?.also { block(it) }
}

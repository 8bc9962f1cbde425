/*
 * Applies a caller-supplied map of check-scanner settings to a camera view, its bindings, its view
 * model and the hosting window. setConfiguration stores the map, then applyConfigurationValue is
 * called once per parameter: it looks up that parameter's key, casts the value to the type the
 * parameter expects and writes it to its target. All parameters except the two top-bar button
 * colors go through checkIfValuePresented and are skipped when their key is absent.
 * setConfiguration must come first, because until then the map is empty and most calls do nothing.
 */
package io.gallero.sdk.ui.view.check.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.CheckCameraViewModel
import io.gallero.check.entity.RootDocumentType
import java.util.HashMap

class CheckRecognizerConfigurationHelper() {
    /**
     * Starts empty and is replaced, not merged, by setConfiguration. The caller's map reference is
     * kept as given, so later changes to a mutable map are seen by later calls.
     */
    private var configuration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }

    /**
     * Handles exactly one parameter per call. Values are cast without a prior type check, so a
     * null or wrongly typed entry throws at the cast instead of being ignored.
     */
    internal fun applyConfigurationValue(
            value: CheckRecognizerConfigurationParams,
            viewModel: CheckCameraViewModel,
            view: CheckCameraView,
            context: Context) {
        val binding = view.binding
        when (value) {
            CheckRecognizerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    viewModel.flashEnabled = configuration[value.key] as Boolean
                }
            }
            CheckRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    view.cameraOrientationMode = configuration[value.key] as CameraOrientationMode
                }
            }
            CheckRecognizerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    view.cameraModule = configuration[value.key] as CameraModule
                }
            }
            CheckRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    val topBarColor = configuration[value.key] as Int
                    (context as Activity).window?.apply {
                        // Without this flag, the window does not draw the status-bar background,
                        // so the statusBarColor set next would have no visible effect.
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        statusBarColor = topBarColor
                        // The light-status-bar flag exists only from API 23. For a light color it
                        // switches the status-bar icons to dark. White has luminance 1.0 and sets
                        // the flag, while black has 0.0 and leaves it alone. The flag is only ever
                        // added here, never cleared.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ColorUtils.calculateLuminance(topBarColor) > 0.5) {
                                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(topBarColor)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(topBarColor)
                }
            }

            // Both button-color parameters share this branch, and each resolves and applies both
            // colors. Unlike the other branches, a missing key does not skip the work: it falls
            // back to the SDK's resource colors.
            CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR, CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val topBarButtonsColor = if (configuration.containsKey(CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    configuration[CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }

                val topBarButtonsInactiveColor = if (configuration.containsKey(CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    configuration[CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }
                // A ColorStateList uses the first state set that matches. A pressed icon takes the
                // active color, and so does an unpressed checked one. An unchecked one takes the
                // inactive color. Every view is either checked or not, so the third entry catches
                // everything else.
                val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                )
                val colors = intArrayOf(topBarButtonsColor, topBarButtonsColor, topBarButtonsInactiveColor)
                val colorStateList = ColorStateList(states, colors)

                // Only the flash icon changes color with its state. The cancel button and the
                // permission views always get the active color.
                binding.flashIcon.setColorFilter(colorStateList)
                binding.cancelBtn.setTextColor(topBarButtonsColor)
                view.permissionBinding.cameraPermissionDescription.setTextColor(topBarButtonsColor)
                view.permissionBinding.enableCameraBtn.setTextColor(topBarButtonsColor)
                view.permissionBinding.cameraPermissionIcon.setColorFilter(topBarButtonsColor)
            }

            CheckRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(value) {
                    view.cameraPreviewMode = configuration[value.key] as CameraPreviewMode
                }
            }
            CheckRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    binding.cancelBtn.text = configuration[value.key] as String
                }
            }
            CheckRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                }
            }
            CheckRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                }
            }

            // One value sets all-caps on both the permission button and the cancel button.
            CheckRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.enableCameraBtn.isAllCaps = configuration[value.key] as Boolean
                    binding.cancelBtn.isAllCaps = configuration[value.key] as Boolean
                }
            }

            CheckRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES -> {
                checkIfValuePresented(value) {
                    // Any of the four strings may be null. Each null is replaced by the built-in
                    // resource string, so supplying only scanning keeps the default texts for
                    // start, capturing and processing.
                    val uiValues = configuration[value.key] as CheckUserGuidanceStrings
                    viewModel.hintValues = CheckUserGuidanceStrings(
                            startScanning = uiValues.startScanning
                                    ?: context.getString(R.string.gallero_sdk_check_start_scanning),
                            scanning = uiValues.scanning ?: context.getString(R.string.gallero_sdk_check_scanning),
                            capturing = uiValues.capturing ?: context.getString(R.string.gallero_sdk_check_capturing),
                            processing = uiValues.processing
                                    ?: context.getString(R.string.gallero_sdk_check_processing)
                    )
                }
            }
            CheckRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    // ColorStateList.valueOf gives a single tint that is used in every view state.
                    view.binding.hint.backgroundTintList = ColorStateList.valueOf(configuration[CheckRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] as Int)
                }
            }
            CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    view.binding.hint.setTextColor(ColorStateList.valueOf(configuration[CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] as Int))
                }
            }
            CheckRecognizerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.strokeColor = configuration[value.key] as Int
                }
            }
            CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO -> {
                checkIfValuePresented(value) {
                    // The single configured ratio is wrapped into a one-element list, replacing
                    // any ratios the overlay required before.
                    binding.finderOverlay.requiredAspectRatios = listOf(configuration[CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO.key] as AspectRatio)
                }
            }
            CheckRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.strokeWidth = configuration[value.key] as Int
                }
            }
            CheckRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.overlayColor = configuration[value.key] as Int
                }
            }
            CheckRecognizerConfigurationParams.ACCEPTED_CHECK_STANDARDS -> {
                checkIfValuePresented(value) {
                    // Because of erasure, only the container is checked at runtime. The value must
                    // be a java.util.ArrayList, so other List implementations fail the cast, while
                    // the element type is not checked.
                    viewModel.acceptedCheckStandards = configuration[value.key] as ArrayList<RootDocumentType>
                }
            }
            CheckRecognizerConfigurationParams.CAPTURE_HIGH_RESOLUTION_IMAGE -> {
                checkIfValuePresented(value) {
                    viewModel.captureHighResolutionImage = configuration[value.key] as Boolean
                }
            }
        }
    }

    /**
     * Resolves a theme attribute to a color by first reading the resource id it references.
     * getResourceId returns 0 when the attribute is unset or is not a reference, and
     * ContextCompat.getColor then throws for id 0, so the attribute must point at a color
     * resource. The array is recycled in finally, so it is released even if the read throws.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, colorId)
    }

    /**
     * Runs block only when the key exists, so the block's own lookup finds an entry. The receiver
     * passed to block is always true, and none of the blocks here use it. Returns true when block
     * ran and null when the key was missing; applyConfigurationValue ignores this result.
     */
    private fun checkIfValuePresented(value: CheckRecognizerConfigurationParams, block: Any.() -> Unit): Boolean? {
        return if (configuration.containsKey(value.key)) {
            val configValue = true
            block(configValue)
            configValue
        } else null
    }

}

/*
 * Applies a map of key-value settings to a text-scanning camera screen, its view model and a text
 * recognizer. A caller stores the map with setConfiguration and then calls applyConfigurationValue
 * once for each parameter. Each call looks up that parameter's key, casts the stored value to the
 * type it needs, and writes it onto the matching widget, window, view model or recognizer
 * property. Most parameters do nothing when their key is absent, because checkIfValuePresented
 * guards them. The two top-bar button colors instead fall back to color resources. The map is
 * shared state read by every call, so it must be set before values are applied.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.entity.Language
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel

@Suppress("ReturnCount")
internal class TextDataScannerConfigurationHelper {

    /**
     * Empty until setConfiguration runs, so applying values before that changes nothing except the
     * button-color defaults. Values are held as Any and cast where they are used, so a value of
     * the wrong type throws ClassCastException when its parameter is applied.
     */
    private var configuration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        // Every later applyConfigurationValue call reads whatever map was set last.
        this.configuration = map
    }

    @Suppress("ComplexMethod", "LongMethod", "MagicNumber", "UNCHECKED_CAST")
    internal fun applyConfigurationValue(
        value: TextDataScannerConfigurationParams,
        viewModel: TextDataScannerCameraViewModel,
        view: TextDataCameraView,
        genericTextRecognizer: GenericTextRecognizer,
        context: Context
    ) {
        // This binding holds the main camera layout widgets. The permission screen and the finder
        // description come from separate bindings on the view.
        val binding = view.binding

        when (value) {
            TextDataScannerConfigurationParams.FLASH_ENABLED -> {
                // Skipped entirely when the key is missing. A present key with a non-Boolean value
                // throws on the cast.
                checkIfValuePresented(value) {
                    viewModel.setFlashEnabled(configuration[value.key] as Boolean)
                }
            }

            TextDataScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    view.cameraOrientationMode = (configuration[value.key] as CameraOrientationMode)
                }
            }

            TextDataScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    view.cameraModule = (configuration[value.key] as CameraModule)
                }
            }

            TextDataScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(value) {
                    view.cameraPreviewMode = (configuration[value.key] as CameraPreviewMode)
                }
            }

            TextDataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    // This branch needs the context to be an Activity, or the cast throws.
                    val color = configuration[value.key] as Int
                    (context as Activity).also { activity ->
                        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        activity.window?.statusBarColor = color
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A luminance above 0.5 counts as a light bar, so the light-status-bar
                            // flag turns the status icons dark. For example, white has luminance
                            // 1.0 and sets the flag, while black has 0.0 and leaves the flags
                            // untouched. The assignment replaces all existing systemUiVisibility
                            // flags, and on API levels below M this step is skipped.
                            if (ColorUtils.calculateLuminance(color) > 0.5) {
                                activity.window?.decorView?.systemUiVisibility =
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                    }
                    binding.cameraTopToolbar.run { setBackgroundColor(color) }
                    view.permissionBinding.run {
                        cameraPermissionView.run { setBackgroundColor(color) }
                    }
                }
            }

            // Both parameters share one branch, and each reads both keys. Applying either one
            // therefore applies the pair. If neither key is present, the resource defaults are
            // still applied, unlike the other parameters.
            TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val color =
                    if (configuration.containsKey(TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else { // default value
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }
                val colorInactive =
                    if (configuration.containsKey(TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else { // default value
                        ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                    }

                // A ColorStateList uses the first state set that matches. A pressed button gets
                // color even when unchecked, a checked button gets color, and any other unchecked
                // button gets colorInactive.
                val colorState = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(color, color, colorInactive)
                )

                // Top Bar
                binding.flashIcon.setColorFilter(colorState)
                binding.cancelView.setColorFilter(colorState, color)

                // Camera Permissions Screen
                view.permissionBinding.apply {
                    // The permission screen uses only the active color, with no pressed or checked
                    // states.
                    cameraPermissionDescription.setTextColor(color)
                    enableCameraBtn.setTextColor(color)
                    cameraPermissionIcon.setColorFilter(color)
                }
            }

            TextDataScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.run { overlayColor = configuration[value.key] as Int }
                }
            }

            TextDataScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.run { strokeColor = configuration[value.key] as Int }
                }
            }

            TextDataScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(value) {
                    view.descriptionBinding.finderDescription.run { setTextColor(configuration[value.key] as Int) }
                }
            }

            TextDataScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.run { strokeWidth = configuration[value.key] as Int }
                }
            }

            TextDataScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    binding.cancelView.run { setText(configuration[value.key] as String) }
                }
            }

            TextDataScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(value) {
                    // The stored value is a drawable resource id, so it must be an Int, not a
                    // Drawable.
                    binding.cancelView.run { setImageDrawableResource(configuration[value.key] as Int) }
                }
            }

            TextDataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.cameraPermissionDescription.run {
                        text = configuration[value.key] as String
                    }
                }
            }

            TextDataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.enableCameraBtn.run {
                        text = configuration[value.key] as String
                    }
                }
            }

            TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR -> {
                checkIfValuePresented(value) {
                    binding.wordboxPreview.run { color = configuration[value.key] as Int }
                }
            }

            TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED -> {
                checkIfValuePresented(value) {
                    binding.wordboxPreview.run {
                        // false uses GONE, so the highlight preview also gives up its layout
                        // space.
                        visibility = if (configuration[value.key] as Boolean) View.VISIBLE else View.GONE
                    }
                }
            }

            TextDataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT -> {
                checkIfValuePresented(value) {
                    // Passed to the recognizer as is, with no range check here.
                    genericTextRecognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult = configuration[value.key] as Int
                }
            }

            TextDataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                checkIfValuePresented(value) {
                    // Also passed through unchecked, like the frame-count threshold above.
                    genericTextRecognizer.maximumNumberOfAccumulatedFrames = configuration[value.key] as Int
                }
            }

            TextDataScannerConfigurationParams.SUPPORTED_LANGUAGES -> {
                checkIfValuePresented(value) {
                    (configuration[value.key] as Array<String>).map {
                        // Each string is resolved with languageByTessTag. A tag that resolves to
                        // null makes the !! throw, so one bad tag stops the whole list from being
                        // applied. Duplicate tags collapse in toSet.
                        Language.languageByTessTag(it)!!
                    }.toSet().also {
                        genericTextRecognizer.supportedLanguages = it
                    }
                }
            }

            TextDataScannerConfigurationParams.OCR_RESOLUTION_LIMIT -> {
                checkIfValuePresented(value) {
                    // Written straight to the recognizer, with no bounds check here.
                    genericTextRecognizer.ocrResolutionLimit = configuration[value.key] as Int
                }
            }

            TextDataScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    val isAllCaps = configuration[value.key] as Boolean
                    // The same all-caps flag is applied to both the permission button and the
                    // cancel view.
                    view.permissionBinding.enableCameraBtn.run { setAllCaps(isAllCaps) }
                    binding.cancelView.run { setAllCaps(isAllCaps) }
                }
            }

            else -> {}
        }
    }

    /**
     * Resolves a theme attribute to a color resource id, then loads that color. If the attribute
     * has no resource, getResourceId returns the default 0, and ContextCompat.getColor then fails
     * on that id.
     */
    private fun getColor(context: Context, colorAttr: Int): Int {
        val resolvedAttr: TypedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        // recycle sits in finally so the TypedArray is released even if reading it throws.
        val colorRes = try {
            resolvedAttr.getResourceId(0, 0)
        } finally {
            resolvedAttr.recycle()
        }
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Runs block only when the configuration has the key. It returns true after running it and
     * null otherwise; it never returns false, because takeIf turns false into null. The block
     * receives that Boolean true rather than the configured value, which is why callers read the
     * map themselves.
     */
    private fun checkIfValuePresented(value: TextDataScannerConfigurationParams, block: (Any) -> Unit): Boolean? {
        return configuration.containsKey(value.key).takeIf { it }?.also {
            block.invoke(it)
        }
    }
}

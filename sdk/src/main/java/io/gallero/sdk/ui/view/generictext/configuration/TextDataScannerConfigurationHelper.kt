/*
 * Pushes values from a caller-supplied key/value map onto a text scanner camera view, its view
 * model and a generic text recognizer. `setConfiguration` stores the map, then
 * `applyConfigurationValue` is called once per parameter and its branch reads the entry under that
 * parameter's key, casts it to the expected type and hands it to the matching target. Most
 * branches do nothing when the key is absent. The top-bar button colour branch always applies,
 * using resource colours for missing keys. A value of the wrong type fails the cast with a
 * `ClassCastException`.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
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
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams.*

class TextDataScannerConfigurationHelper {

    // Starts empty, so any guarded branch run before `setConfiguration` leaves its target
    // unchanged.
    private var configuration: Map<String, Any> = mapOf()

    // Replaces the whole map rather than merging into it; values already pushed onto views stay
    // until the next apply call for their parameter.
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    // Handles exactly one parameter per call, so the caller decides which parameters are applied
    // and in what order.
    internal fun applyConfigurationValue(
        value: TextDataScannerConfigurationParams,
        viewModel: TextDataScannerCameraViewModel,
        view: TextDataCameraView,
        genericTextRecognizer: GenericTextRecognizer,
        context: Context
    ) {

        val binding = view.binding

        when (value) {
            FLASH_ENABLED -> {
                // `checkIfValuePresented` only tests that the key exists, so the cast inside the
                // block is what enforces the value's type.
                checkIfValuePresented(FLASH_ENABLED) {
                    viewModel.apply {
                        setFlashEnabled(configuration[value.key] as Boolean)
                    }
                }
            }
            ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(ORIENTATION_LOCK_MODE) {
                    view.apply {
                        setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                    }
                }
            }
            CAMERA_MODULE -> {
                checkIfValuePresented(CAMERA_MODULE) {
                    view.setCameraModule(configuration[value.key] as CameraModule)
                }
            }
            CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(CAMERA_PREVIEW_MODE) {
                    view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                }
            }
            TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(TOP_BAR_BACKGROUND_COLOR) {
                    view.apply {
                        val backgroundColor = configuration[value.key] as Int

                        // The context must be an `Activity`; any other `Context` makes this cast
                        // throw.
                        val window = (context as Activity).window
                        window?.apply {
                            // Without this flag the window does not draw the status bar
                            // background, and the `statusBarColor` set next would not show.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = backgroundColor

                            // `SYSTEM_UI_FLAG_LIGHT_STATUS_BAR` exists only from API 23 (M), so
                            // older devices get the colour without any icon contrast change.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Only the light flag changes; every other system UI visibility
                                // flag on the decor view is kept.
                                val flags = decorView.systemUiVisibility
                                // A luminance above 0.5 requests dark status bar icons. For
                                // example, white (1.0) sets the flag, while mid grey #808080
                                // (about 0.216) and black (0.0) clear it.
                                decorView.systemUiVisibility = if (0.5 < ColorUtils.calculateLuminance(
                                        backgroundColor
                                    )
                                ) {
                                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                } else {
                                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                                }
                            }
                        }
                        // The toolbar and the camera permission view share the status bar colour.
                        binding.cameraTopToolbar.setBackgroundColor(backgroundColor)
                        permissionBinding.cameraPermissionView.setBackgroundColor(backgroundColor)
                    }
                }
            }
            // Unlike the other branches this one is unguarded, and either key recomputes both
            // colours. Applying only `TOP_BAR_BUTTONS_COLOR` still sets the inactive colour, from
            // the resource default if that key is absent.
            TOP_BAR_BUTTONS_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                view.apply {
                    val activeColor = if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else run {
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor =
                        if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                            configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        } else run {
                            ContextCompat.getColor(
                                context,
                                R.color.gallero_sdk_camera_tool_button_color_inactive
                            )
                        }

                    // `ColorStateList` uses the first state set that matches. Pressed or checked
                    // gets the active colour, and anything not checked gets the inactive one. For
                    // example, pressed while unchecked resolves to active because the pressed
                    // entry comes first.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed), // pressed
                        intArrayOf(android.R.attr.state_checked), // checked
                        intArrayOf(-(android.R.attr.state_checked)) // unchecked
                    )

                    // Entries pair by index with `states`, so both arrays must keep the same
                    // length and order.
                    val colors = intArrayOf(
                        activeColor,
                        activeColor,
                        inactiveColor
                    )

                    val colorList = ColorStateList(states, colors)

                    binding.flashIcon.setColorFilter(colorList)
                    // The permission screen elements below take only the plain active colour, not
                    // the state list.
                    view.cancelView.setColorFilter(colorList, activeColor)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
            }
            CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(CAMERA_OVERLAY_COLOR) {
                    // `finderOverlay` receives colour, stroke colour and stroke width from three
                    // separate parameters, each applied independently.
                    binding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
                }
            }
            FINDER_LINE_COLOR -> {
                checkIfValuePresented(FINDER_LINE_COLOR) {
                    binding.finderOverlay.setStrokeColor(configuration[value.key] as Int)
                }
            }
            FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(FINDER_TEXT_HINT_COLOR) {
                    view.descriptionBinding.finderDescription.setTextColor(configuration[value.key] as Int)
                }
            }
            FINDER_LINE_WIDTH -> {
                checkIfValuePresented(FINDER_LINE_WIDTH) {
                    // The width is passed through as an `Int` unchanged; no unit conversion
                    // happens here.
                    binding.finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                }
            }
            CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(CANCEL_BUTTON_TITLE) {
                    view.cancelView.setText(configuration[value.key] as String)
                }
            }
            CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(CANCEL_BUTTON_ICON) {
                    // The value is cast to `Int` and passed as a drawable resource id, not a
                    // drawable.
                    view.cancelView.setImageDrawableResource(configuration[value.key] as Int)
                }
            }
            ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(ENABLE_CAMERA_EXPLANATION_TEXT) {
                    view.permissionBinding.cameraPermissionDescription.setText(configuration[value.key] as String)
                }
            }
            ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(ENABLE_CAMERA_BUTTON_TITLE) {
                    view.permissionBinding.enableCameraBtn.setText(configuration[value.key] as String)
                }
            }
            WORDBOX_HIGHLIGHT_COLOR -> {
                checkIfValuePresented(WORDBOX_HIGHLIGHT_COLOR) {
                    binding.wordboxPreview.setColor(configuration[value.key] as Int)
                }
            }
            WORDBOX_HIGHLIGHT_ENABLED -> {
                checkIfValuePresented(WORDBOX_HIGHLIGHT_ENABLED) {
                    // `GONE` hides the word box preview and also removes it from layout, rather
                    // than just hiding it.
                    binding.wordboxPreview.visibility =
                        if (configuration[value.key] as Boolean) View.VISIBLE else View.GONE
                }
            }
            MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT -> {
                checkIfValuePresented(MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT) {
                    // Recognizer settings are assigned directly, so they take effect according to
                    // when the recognizer next reads them.
                    genericTextRecognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult =
                        configuration[value.key] as Int
                }
            }
            MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                checkIfValuePresented(MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES) {
                    genericTextRecognizer.maximumNumberOfAccumulatedFrames =
                        configuration[value.key] as Int
                }
            }
            SUPPORTED_LANGUAGES -> {
                checkIfValuePresented(SUPPORTED_LANGUAGES) {
                    // Each tag is looked up with `Language.languageByTessTag`, and `!!` throws a
                    // `NullPointerException` if any lookup returns null. Duplicate tags collapse
                    // into one entry in the resulting set.
                    genericTextRecognizer.supportedLanguages = (configuration[value.key] as Array<String>)
                        .asSequence()
                        .map {
                            Language.languageByTessTag(it)!!
                        }.toSet()
                }
            }
            OCR_RESOLUTION_LIMIT -> {
                checkIfValuePresented(OCR_RESOLUTION_LIMIT) {
                    genericTextRecognizer.ocrResolutionLimit = configuration[value.key] as Int
                }
            }
            USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(USE_BUTTONS_ALL_CAPS) {
                    // The same flag is applied to both the enable-camera button and the cancel
                    // view, so the two cannot differ through this parameter.
                    val isAllCaps = configuration[value.key] as Boolean
                    view.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                    view.cancelView.isAllCaps = isAllCaps
                }
            }
            else -> {
                // no-op
            }
        }
    }

    // Resolves a theme attribute to its colour resource id and then to a colour. The typed array
    // is recycled in `finally` even if reading fails, and an unresolved attribute yields id 0,
    // which is then passed to `ContextCompat.getColor`.
    private fun getColor(context: Context, colorAttr: Int): Int {
        val arr = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resId = try {
            arr.getResourceId(0, 0)
        } finally {
            arr.recycle()
        }
        return ContextCompat.getColor(context, resId)
    }

    // Runs the block only if the configuration contains a value for the given parameter.
    private fun checkIfValuePresented(param: TextDataScannerConfigurationParams, block: (Any) -> Unit): Boolean? {
        // `takeIf` turns a present key into `true` and an absent one into null. So the block
        // receives that `Boolean`, not the stored value, and branches must read `configuration`
        // themselves.
        val value = configuration.containsKey(param.key).takeIf { it }
        // Returns `true` when the block ran and null otherwise, never `false`; the calls above
        // ignore this result.
        return value?.let(block)?.let { true }
    }
}

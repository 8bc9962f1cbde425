/*
 * Pushes a caller-supplied key/value configuration onto a text-data scanner's camera view model,
 * its view bindings, its camera-permission screen and its text recognizer. Call setConfiguration
 * first to store the map, then call applyConfigurationValue once for each parameter. Each branch
 * reads that parameter's key, casts the value to the type it expects and hands it to its target.
 * Most branches apply only when the key is present, so defaults stay in place; the top-bar button
 * colors always apply, falling back to resource colors. A value of the wrong type throws
 * ClassCastException at its cast.
 */
package io.gallero.sdk.ui.view.generictext.configuration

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
import io.gallero.sdk.entity.Language
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel
import io.gallero.sdk.ui.view.generictext.TextDataScannerView

class TextDataScannerConfigurationHelper {

    /**
     * Starts empty, so applying values before setConfiguration changes only the top-bar button
     * colors, which then take their resource defaults.
     */
    private var configuration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        // Replaces the whole map rather than merging, so keys missing from the new map count as
        // absent from then on.
        configuration = map
    }

    /**
     * Applies exactly one parameter per call; the caller picks which parameters run and in what
     * order. Parameters with no branch fall into the empty else and do nothing.
     */
    internal fun applyConfigurationValue(
        value: TextDataScannerConfigurationParams,
        viewModel: TextDataScannerCameraViewModel,
        view: TextDataScannerView,
        genericTextRecognizer: GenericTextRecognizer,
        context: Context
    ) {
        val binding = view.binding

        when (value) {
            TextDataScannerConfigurationParams.FLASH_ENABLED ->
                checkIfValuePresented(value) {
                    viewModel.setFlashEnabled(
                        configuration[value.key] as Boolean
                    )
                }
            TextDataScannerConfigurationParams.ORIENTATION_LOCK_MODE ->
                checkIfValuePresented(value) {
                    view.cameraOrientationMode = configuration[value.key] as CameraOrientationMode
                }
            TextDataScannerConfigurationParams.CAMERA_MODULE ->
                checkIfValuePresented(value) {
                    view.cameraModule = configuration[value.key] as CameraModule
                }
            TextDataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR ->
                checkIfValuePresented(value) {
                    val color = configuration[value.key] as Int
                    // Requires the context to be an Activity; any other Context fails this cast.
                    val window = (context as Activity).window

                    // Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to the window before setting the status bar color.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // A luminance above 0.5 switches to dark status bar icons: white (1.0)
                    // qualifies, black (0.0) does not. The assignment replaces every other system
                    // UI visibility flag on the decor view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
            // This branch does not check for presence and runs even when neither key is set, so
            // calling it for either parameter gives the same result. One call is enough when both
            // keys are configured.
            TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val activeTopBarColor: Int
                activeTopBarColor = if (configuration.containsKey(TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    configuration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }

                val inactiveTopBarColor: Int
                inactiveTopBarColor = if (configuration.containsKey(TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    configuration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }

                // A ColorStateList uses the first row whose states match. Pressed maps to active,
                // checked to active and unchecked to inactive. A pressed but unchecked icon is
                // therefore active, because the pressed row comes first.
                val colorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        activeTopBarColor,
                        activeTopBarColor,
                        inactiveTopBarColor
                    )
                )

                // Only the flash icon follows checked and pressed state; every other target gets
                // the plain active color.
                binding.flashIcon.setColorFilter(colorStateList)
                binding.cancelBtn.setTextColor(activeTopBarColor)
                view.permissionBinding.cameraPermissionDescription.setTextColor(activeTopBarColor)
                view.permissionBinding.enableCameraBtn.setTextColor(activeTopBarColor)
                view.permissionBinding.cameraPermissionIcon.setColorFilter(activeTopBarColor)
            }

            TextDataScannerConfigurationParams.CAMERA_OVERLAY_COLOR ->
                checkIfValuePresented(value) {
                    binding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
                }
            TextDataScannerConfigurationParams.FINDER_LINE_COLOR ->
                checkIfValuePresented(value) {
                    binding.finderOverlay.setStrokeColor(configuration[value.key] as Int)
                }
            TextDataScannerConfigurationParams.FINDER_TEXT_HINT_COLOR ->
                checkIfValuePresented(value) {
                   view.binding.finderDescription.setTextColor(configuration[value.key] as Int)
                }
            TextDataScannerConfigurationParams.FINDER_LINE_WIDTH ->
                checkIfValuePresented(value) {
                    binding.finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                }
            TextDataScannerConfigurationParams.CANCEL_BUTTON_TITLE ->
                checkIfValuePresented(value) {
                    binding.cancelBtn.text = configuration[value.key] as String
                }
            TextDataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT ->
                checkIfValuePresented(value) {
                    view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                }
            TextDataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE ->
                checkIfValuePresented(value) {
                    view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                }
            TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR ->
                checkIfValuePresented(value) {
                    binding.wordboxPreview.setColor(
                        configuration[value.key] as Int
                    )
                }
            TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED ->
                checkIfValuePresented(value) {
                    // false uses GONE, so the preview also gives up its layout space.
                    binding.wordboxPreview.visibility =
                        if (configuration[value.key] as Boolean) View.VISIBLE else View.GONE
                }
            // These recognizer limits are passed through as given; no range check on zero or
            // negative values happens here.
            TextDataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT ->
                    checkIfValuePresented(value) {
                        genericTextRecognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult =
                            configuration[value.key] as Int
                    }
            TextDataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES ->
                checkIfValuePresented(value) {
                    genericTextRecognizer.maximumNumberOfAccumulatedFrames =
                        configuration[value.key] as Int
                }
            TextDataScannerConfigurationParams.SUPPORTED_LANGUAGES ->
                checkIfValuePresented(value) {
                    // The value must be an Array<String>; a List of tags fails this cast.
                    val langTags =
                        (configuration[value.key] as Array<String>).asIterable()
                    val supportedLanguages = langTags.map {
                        // Any tag that languageByTessTag cannot resolve throws here, before the
                        // assignment, so the recognizer keeps its previous languages.
                        Language.languageByTessTag(it)!!
                    }
                    // toSet drops repeated tags, so ["eng", "eng"] yields one language.
                    genericTextRecognizer.supportedLanguages = supportedLanguages.toSet()
                }
            TextDataScannerConfigurationParams.OCR_RESOLUTION_LIMIT ->
                checkIfValuePresented(value) {
                    genericTextRecognizer.ocrResolutionLimit =
                        configuration[value.key] as Int
                }
            TextDataScannerConfigurationParams.USE_BUTTONS_ALL_CAPS ->
                checkIfValuePresented(value) {
                    // One flag controls the case of both the permission button and the cancel
                    // button.
                    val allCaps: Boolean = configuration[value.key] as Boolean
                    view.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    binding.cancelBtn.isAllCaps = allCaps
                }
            else -> {
            }
        }
    }

    /**
     * Resolves a theme attribute to its color resource and then to a color. If the attribute is
     * not a resource reference, getResourceId returns the default 0, and getColor then fails to
     * find that resource.
     */
    @ColorInt
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val colors = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorId: Int

        try {
            colorId = colors.getResourceId(0, 0)
        } finally {
            // The TypedArray is recycled in finally, so it is released even when reading the id
            // throws.
            colors.recycle()
        }

        return ContextCompat.getColor(context, colorId)
    }

    // Runs the block only when the configuration contains the parameter's key.
    private fun checkIfValuePresented(
        value: TextDataScannerConfigurationParams,
        block: Boolean.() -> Unit
    ): Boolean? {
        // A present key passes takeIf, runs the block with true as its receiver and returns true.
        // An absent key yields null and skips the block. applyConfigurationValue ignores this
        // result.
        return configuration.containsKey(value.key).takeIf { it }?.also {
            block(it)
        }
    }
}

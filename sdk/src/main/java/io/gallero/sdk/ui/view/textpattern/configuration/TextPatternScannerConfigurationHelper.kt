/*
 * Applies a JSON-derived text scanner configuration, plus an optional native configuration, to a
 * text pattern camera view, its view model and a TextPatternScanner. The helper keeps both
 * configurations in mutable fields, set through setConfiguration. applyConfigurationValue then
 * walks the parameters the JSON configuration lists as defined and pushes each matching value into
 * the view bindings, the host window, the view model or the scanner. Scanner settings are changed
 * by copying the scanner's current configuration, editing one field and setting the copy back. The
 * configurations must be set before applyConfigurationValue runs; with a null JSON configuration
 * the parameter list is empty and nothing is applied.
 */
package io.gallero.sdk.ui.view.textpattern.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible

import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.configuration.json.iterator
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerParameter
import io.gallero.sdk.ui.view.textpattern.TextPatternCameraView
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeParam
import io.gallero.sdk.ui.view.textpattern.configuration.json.iterator
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

import kotlin.math.roundToInt

/**
 * Holds configuration state between the moment it is received and the moment a camera view exists
 * to apply it to.
 */
class TextPatternScannerConfigurationHelper {
    /**
     * JSON configuration whose defined parameters drive applyConfigurationValue; null means no
     * parameters are applied.
     */
    var config: TextDataScannerJsonConfiguration? = null
    /**
     * Native-only settings: callback classes instantiated for the scanner step and a cancel icon
     * resource.
     */
    var nativeConfig: TextPatternScannerNativeConfiguration? = null

    /**
     * Replaces both configurations at once, so passing null for one clears any value stored
     * earlier.
     */
    fun setConfiguration(config: TextDataScannerJsonConfiguration?, nativeConfig: TextPatternScannerNativeConfiguration?) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Each branch reads its value with !!, on the assumption that a parameter only appears in the
     * defined list when its value is present; a listed parameter with a null value throws a
     * NullPointerException.
     */
    internal fun applyConfigurationValue(
        viewModel: TextPatternScannerCameraViewModel,
        view: TextPatternCameraView,
        textPatternScanner: TextPatternScanner,
        context: Context
    ) {
        val binding = view.binding
        // The iterator property yields the parameters to apply; a null configuration falls back to
        // an empty list, so the loop below does nothing.
        val definedParams = config?.iterator ?: emptyList()
        val nativeParams = nativeConfig?.iterator ?: emptyList()

        definedParams.forEach {
            when (it) {
                TextDataScannerParameter.CameraModule -> {
                    // toSdk may return null here, and in that case the camera module already set
                    // on the view is kept.
                    val cameraModule = config?.cameraModule?.toSdk()
                    cameraModule?.also(view::setCameraModule)
                }
                TextDataScannerParameter.CameraOverlayColor ->
                    binding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                TextDataScannerParameter.CancelButtonTitle -> binding.cancelView.setText(config?.cancelButtonTitle!!)
                TextDataScannerParameter.EnableCameraButtonTitle -> view.permissionBinding.enableCameraBtn.text =
                    config?.enableCameraButtonTitle
                TextDataScannerParameter.EnableCameraExplanationText -> view.permissionBinding.cameraPermissionDescription.text =
                    config?.enableCameraExplanationText
                TextDataScannerParameter.FinderLineColor ->
                    binding.finderOverlay.setStrokeColor(config?.finderLineColor!!.toSdk())
                // Converts the width from dp to whole pixels. For example, 2 at density 3.0 gives
                // 6 px. toInt runs first, so 2.7 is truncated to 2 before scaling.
                TextDataScannerParameter.FinderLineWidth -> binding.finderOverlay.setStrokeWidth(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config?.finderLineWidth!!.toInt().toFloat(),
                        binding.finderOverlay.context.resources.displayMetrics
                    ).roundToInt()
                )
                TextDataScannerParameter.FinderTextHintColor ->
                    view.descriptionBinding.finderDescription.setTextColor(config?.finderTextHintColor!!.toSdk())
                TextDataScannerParameter.FlashEnabled -> viewModel.setFlashEnabled(config?.flashEnabled!!)
                TextDataScannerParameter.OrientationLockMode -> {
                    // As with the camera module, a null mapping leaves the current orientation
                    // mode untouched.
                    val orientationMode = config?.orientationLockMode!!.toSdk()
                    orientationMode?.also(view::setCameraOrientationMode)
                }
                TextDataScannerParameter.TopBarBackgroundColor -> {
                    val backgroundColor: Int = config?.topBarBackgroundColor!!.toSdk()
                    // The cast requires the context to be an Activity; any other Context throws a
                    // ClassCastException.
                    val window = (context as Activity).window
                    window?.also { window ->
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.statusBarColor = backgroundColor
                        // Dark status-bar icons are only requested on API 23 and later, and only
                        // when the background luminance is above 0.5, where light icons would be
                        // hard to read. Other systemUiVisibility flags are kept.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(backgroundColor) > 0.5) {
                            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    // The toolbar and the permission screen share the status bar colour, so the
                    // top area looks uniform in both states.
                    binding.cameraTopToolbar.setBackgroundColor(backgroundColor)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(backgroundColor)
                }
                // Both colour parameters share one branch, which resolves both colours each time.
                // A colour that is not defined falls back to an SDK colour resource. If both are
                // defined, the branch simply runs twice with the same result.
                TextDataScannerParameter.TopBarButtonsActiveColor,
                TextDataScannerParameter.TopBarButtonsInactiveColor -> {
                    val activeColor = if (definedParams.contains(TextDataScannerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(binding.galleroCameraView.context, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (definedParams.contains(TextDataScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(binding.galleroCameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }

                    // Order matters because the first matching state spec wins. A pressed button
                    // gets the active colour, a selected one gets active, and an unselected one
                    // gets inactive.
                    val colorStates = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(-android.R.attr.state_selected)
                    )
                    val colors = intArrayOf(
                        activeColor,
                        activeColor,
                        inactiveColor
                    )

                    val colorStateList = ColorStateList(colorStates, colors)

                    binding.flashIcon.setColorFilter(colorStateList)
                    binding.cancelView.setColorFilter(colorStateList, activeColor)
                    // The permission screen has no selected state, so its text and icon always use
                    // the active colour.
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                TextDataScannerParameter.WordBoxHighlightColor ->
                    binding.wordboxPreview.setColor(config?.wordBoxHighlightColor!!.toSdk())
                TextDataScannerParameter.WordBoxHighlightEnabled -> binding.wordboxPreview.isVisible =
                    config?.wordBoxHighlightEnabled!!
                // The scanner configuration is copied, changed and set back, so earlier changes to
                // other fields carry over into later branches.
                TextDataScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult ->
                    textPatternScanner.copyCurrentConfiguration().apply {
                        minimumNumberOfRequiredFramesWithEqualScanningResult =
                            config?.minimumNumberOfRequiredFramesWithEqualRecognitionResult!!
                    }.also(textPatternScanner::setConfiguration)
                TextDataScannerParameter.MaximumNumberOfAccumulatedFrames ->
                    textPatternScanner.copyCurrentConfiguration().apply {
                        maximumNumberOfAccumulatedFrames = config?.maximumNumberOfAccumulatedFrames!!
                    }.also(textPatternScanner::setConfiguration)
                TextDataScannerParameter.OcrResolutionLimit ->
                    textPatternScanner.copyCurrentConfiguration().apply {
                        // The value is truncated to an integer before being stored.
                        ocrResolutionLimit = config?.ocrResolutionLimit!!.toInt()
                    }.also(textPatternScanner::setConfiguration)
                TextDataScannerParameter.UseButtonsAllCaps -> {
                    val useAllCaps = config?.useButtonsAllCaps!!
                    view.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                    binding.cancelView.isAllCaps = useAllCaps
                }
                TextDataScannerParameter.ReplaceCancelButtonWithIcon -> {
                    // Only true swaps in the back-arrow drawable; false leaves the cancel view as
                    // it is.
                    if (config?.replaceCancelButtonWithIcon!!) {
                        binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                    }
                }
                TextDataScannerParameter.CameraPreviewMode -> view.setCameraPreviewMode(
                    config?.cameraPreviewMode!!.toSdk()
                )
                // Builds the step from its JSON form, then attaches callback instances created by
                // reflection through each class's no-argument constructor. A class without such a
                // constructor makes getDeclaredConstructor throw. A missing native class leaves
                // that callback null.
                TextDataScannerParameter.TextDataScannerStep -> TextPatternScannerStep.fromJson(
                    config?.textDataScannerStep!!
                ).copy(
                    validationCallback = nativeConfig?.validationCallback?.getDeclaredConstructor()
                        ?.newInstance(),
                    cleanRecognitionResultCallback = nativeConfig?.cleanRecognitionResultCallback?.getDeclaredConstructor()
                        ?.newInstance()
                ).also { step ->
                    viewModel.setSteps(step)
                }
                // Toggles focusing on the spot the user touches in the camera preview.
                TextDataScannerParameter.TouchToFocusEnabled -> view.binding.galleroCameraView.setAutoFocusOnTouch(
                    config?.touchToFocusEnabled!!
                )
                else -> {
                }
            }

            // Runs after each defined parameter has been applied, so a native cancel icon is set
            // after any icon chosen by ReplaceCancelButtonWithIcon and replaces it.
            nativeParams.forEach {
                when (it) {
                    is TextPatternScannerNativeParam.CleanResultCallback -> { /* nothing to apply to the views for this parameter */
                    }
                    is TextPatternScannerNativeParam.TextValidationCallbackParam -> { /* nothing to apply to the views for this parameter */
                    }
                    is TextPatternScannerNativeParam.CancelButtonIcon -> {
                        // value is a drawable resource id passed straight to the cancel view.
                        binding.cancelView.setImageDrawableResource(it.value)
                    }
                    else -> {
                    }
                }
            }
        }

    }
}

/*
 * Applies a health insurance card scanner configuration to the camera screen's views, window and
 * view model. A caller first stores a JSON-style configuration and an optional native
 * configuration with setConfiguration, then calls applyConfigurationValue with the screen's
 * binding and view model. That method walks the JSON parameters first, writing each value into its
 * target, and then walks the native parameters. Because the native pass runs second, its cancel
 * icon and recognition parameters calls come after any JSON calls to the same setters. Both
 * configurations are kept as mutable fields between the two calls.
 */
package io.gallero.sdk.ui.view.hic.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeParam
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerParameter
import io.gallero.sdk.ui.view.hic.configuration.json.getIterator
import io.gallero.sdk.ui.view.hic.configuration.json.iterator
import kotlin.math.roundToInt

class HealthInsuranceCardScannerConfigurationHelper {

    /**
     * Null until setConfiguration runs, or when null is passed; applyConfigurationValue then sees
     * an empty JSON parameter list and skips the whole JSON pass.
     */
    private var config: HealthInsuranceCardScannerJsonConfiguration? = null
    /**
     * Same as config: when null, the native pass has no parameters and changes nothing.
     */
    private var nativeConfig: HealthInsuranceCardScannerNativeConfiguration? = null

    /**
     * Only stores the references and touches no view, so it must run before
     * applyConfigurationValue for the values to take effect; calling it again replaces both
     * fields, including with null.
     */
    fun setConfiguration(
        config: HealthInsuranceCardScannerJsonConfiguration?,
        nativeConfig: HealthInsuranceCardScannerNativeConfiguration?,
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Each JSON branch reads its value with !!, so a parameter returned by the iterator whose
     * property is null throws NullPointerException and stops the remaining parameters from being
     * applied. Parameters absent from the iterator leave the layout's defaults in place.
     */
    fun applyConfigurationValue(
        binding: GalleroSdkActivityHicCameraBinding,
        viewModel: HealthInsuranceCardCameraViewModel,
    ) {
        binding.hicCameraView.let { hicCameraView ->
            val jsonConfigurationParameters = config?.iterator.orEmpty()
            // orEmpty turns a missing native configuration into an empty sequence, so the loop
            // below needs no null check.
            val nativeConfigurationParameters = nativeConfig?.getIterator().orEmpty()

            // Parameters are applied in the iterator's order; this matters only where two branches
            // write the same view.
            jsonConfigurationParameters.forEach { param ->
                when (param) {
                    // the configuration's version and screen name set nothing on the view
                    HealthInsuranceCardScannerParameter.Version, HealthInsuranceCardScannerParameter.Screen -> Unit
                    HealthInsuranceCardScannerParameter.CancelButtonTitle ->
                        hicCameraView.cameraBinding.cancelView.setText(
                            config?.cancelButtonTitle!!,
                        )
                    // The three detection status texts are stored on the camera view rather than
                    // shown here.
                    HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText ->
                        hicCameraView.detectionStatusFailedDetectionText = config?.detectionStatusFailedDetectionText!!
                    HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText ->
                        hicCameraView.detectionStatusFailedValidationText = config?.detectionStatusFailedValidationText!!
                    HealthInsuranceCardScannerParameter.DetectionStatusSuccessText ->
                        hicCameraView.detectionStatusSuccessText = config?.detectionStatusSuccessText!!
                    HealthInsuranceCardScannerParameter.EnableCameraButtonTitle ->
                        hicCameraView.permissionBinding.enableCameraBtn.text =
                            config?.enableCameraButtonTitle!!
                    HealthInsuranceCardScannerParameter.EnableCameraExplanationText ->
                        hicCameraView.permissionBinding.cameraPermissionDescription.text =
                            config?.enableCameraExplanationText!!
                    HealthInsuranceCardScannerParameter.FinderLineColor ->
                        hicCameraView.cameraBinding.finderOverlay.setStrokeColor(
                            config?.finderLineColor!!.toSdk(),
                        )
                    // One hint string is both the visible finder description and the view's
                    // default detection status text.
                    HealthInsuranceCardScannerParameter.FinderTextHint ->
                        with(config?.finderTextHint!!) {
                            hicCameraView.descriptionBinding.finderDescription.text = this
                            hicCameraView.detectionStatusDefaultText = this
                        }
                    HealthInsuranceCardScannerParameter.FinderTextHintColor ->
                        hicCameraView.descriptionBinding.finderDescription.setTextColor(
                            config?.finderTextHintColor!!.toSdk(),
                        )
                    HealthInsuranceCardScannerParameter.FlashEnabled ->
                        viewModel.setFlashEnabled(config?.flashEnabled!!)
                    // toSdk can yield null here; in that case the camera orientation mode is left
                    // unchanged.
                    HealthInsuranceCardScannerParameter.OrientationLockMode ->
                        config?.orientationLockMode!!.toSdk().also { sdkMode ->
                            if (sdkMode != null) {
                                hicCameraView.setCameraOrientationMode(sdkMode)
                            }
                        }
                    HealthInsuranceCardScannerParameter.RecognizerParameters ->
                        viewModel.setRecognitionParameters(
                            config?.recognizerParameters!!.toSdk(),
                        )
                    HealthInsuranceCardScannerParameter.TouchToFocusEnabled ->
                        hicCameraView.cameraBinding.galleroCameraView.setAutoFocusOnTouch(
                            config?.touchToFocusEnabled!!,
                        )

                    // The width is read as dp, converted to pixels and rounded. toInt() drops any
                    // fraction first, so 2.7 becomes 2 dp, which at a density of 3.0 gives 6 px.
                    HealthInsuranceCardScannerParameter.FinderLineWidth ->
                        hicCameraView.cameraBinding.finderOverlay.apply {
                            // The context is used only for its display metrics in the dp
                            // conversion.
                            val context = hicCameraView.cameraBinding.finderOverlay.context
                            setStrokeWidth(
                                TypedValue
                                    .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        config?.finderLineWidth!!.toInt().toFloat(),
                                        context.resources.displayMetrics,
                                    ).roundToInt(),
                            )
                        }

                    HealthInsuranceCardScannerParameter.CameraOverlayColor ->
                        hicCameraView.cameraBinding.finderOverlay.setOverlayColor(
                            config?.cameraOverlayColor!!.toSdk(),
                        )

                    HealthInsuranceCardScannerParameter.CameraPreviewMode -> hicCameraView.setCameraPreviewMode(
                        config?.cameraPreviewMode!!.toSdk(),
                    )
                    HealthInsuranceCardScannerParameter.CameraModule -> hicCameraView.setCameraModule(config?.cameraModule!!.toSdk())
                    HealthInsuranceCardScannerParameter.TopBarBackgroundColor ->

                        config?.topBarBackgroundColor!!.toSdk().let { color ->
                            val activity = (hicCameraView.context as Activity)
                            val window = activity.window

                            // statusBarColor only takes effect while the window draws the system
                            // bar backgrounds, so the flag is added before the color is set.
                            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            window?.statusBarColor = color

                            // The light status bar flag needs API 23. A luminance above 0.5 counts
                            // as a light bar, so dark icons are requested; a dark color clears
                            // that flag. Other system UI flags stay.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                window?.decorView?.let {
                                    // For example, white has luminance 1.0 and sets the flag,
                                    // while a dark blue near 0.05 clears it.
                                    it.systemUiVisibility = if (ColorUtils.calculateLuminance(color) > 0.5) {
                                        it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    } else {
                                        it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                                    }
                                }
                            }

                            // The same color also fills the toolbar and the permission screen, so
                            // the status bar, toolbar and permission screen all match.
                            hicCameraView.cameraBinding.cameraTopToolbar.setBackgroundColor(color)
                            hicCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(
                                color,
                            )
                        }

                    // Both parameters share one branch. Each run rebuilds both colors, using the
                    // resource default for whichever parameter is absent. When both are present
                    // the branch runs twice and produces the same result each time.
                    HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor,
                    HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor,
                    -> {
                        val activeColor =
                            if (jsonConfigurationParameters.contains(HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor)) {
                                config?.topBarButtonsActiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(
                                    hicCameraView.context,
                                    R.color.gallero_sdk_colorAccent,
                                )
                            }

                        val inactiveColor =
                            if (jsonConfigurationParameters.contains(HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor)) {
                                config?.topBarButtonsInactiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(
                                    hicCameraView.context,
                                    R.color.gallero_sdk_camera_tool_button_color_inactive,
                                )
                            }

                        // ColorStateList uses the first spec a view's state matches. A pressed
                        // button therefore gets the active color even when unchecked, a checked
                        // one gets the active color, and an unchecked, unpressed one gets the
                        // inactive color.
                        val states =
                            arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked),
                            )

                        val colors =
                            intArrayOf(
                                activeColor,
                                activeColor,
                                inactiveColor,
                            )

                        val colorStateList = ColorStateList(states, colors)

                        hicCameraView.cameraBinding.flashIcon.setColorFilter(colorStateList)
                        // The cancel view receives both the state list and the plain active color.
                        hicCameraView.cameraBinding.cancelView.setColorFilter(colorStateList, activeColor)

                        // The permission screen's description, button and icon use only the active
                        // color, with no state handling.
                        hicCameraView.permissionBinding.cameraPermissionDescription.setTextColor(
                            activeColor,
                        )
                        hicCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                        hicCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                            activeColor,
                        )
                    }

                    // The same all-caps setting goes to both the cancel view and the enable camera
                    // button.
                    HealthInsuranceCardScannerParameter.UseButtonsAllCaps -> {
                        hicCameraView.cameraBinding.cancelView.isAllCaps = config?.useButtonsAllCaps!!
                        hicCameraView.permissionBinding.enableCameraBtn.setAllCaps(
                            config?.useButtonsAllCaps!!,
                        )
                    }

                    HealthInsuranceCardScannerParameter.ReplaceCancelButtonWithIcon -> {
                        // Only true swaps in the back arrow drawable; false leaves the cancel view
                        // as it is and does not undo an earlier icon.
                        if (config?.replaceCancelButtonWithIcon!!) {
                            hicCameraView.cameraBinding.cancelView.setImageDrawableResource(
                                R.drawable.gallero_arrow_back_24,
                            )
                        }
                    }
                }
            }

            // Runs after the JSON pass, so a native cancel icon is set after the back arrow from
            // ReplaceCancelButtonWithIcon, and native recognition parameters are passed to the
            // view model after the JSON ones.
            nativeConfigurationParameters.forEach { param ->
                when (param) {
                    is HealthInsuranceCardScannerNativeParam.CancelButtonIcon ->
                        hicCameraView.cameraBinding.cancelView.setImageDrawableResource(param.value)
                    is HealthInsuranceCardScannerNativeParam.RecognitionParameters ->
                        viewModel.setRecognitionParameters(param.recognitionParameters)
                }
            }
        }
    }
}

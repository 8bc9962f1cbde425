/*
 * Pushes a JSON-sourced scanner configuration onto an already built camera view, its view model
 * and a mutable error-dialog config. setConfiguration only stores the JSON and native configs;
 * applyConfigurationValue must run afterwards. It walks the parameters listed by the JSON config
 * and, for each one, writes the matching value to a widget, the view model or the dialog config,
 * converting colors and modes with toSdk. When the finder overlay is turned off, hideFinderView
 * moves the guidance hint onto the root layout and removes the overlay.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeParam
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerParameter
import io.gallero.sdk.ui.view.mc.configuration.json.iterator
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig
import kotlin.math.roundToInt

/** Wrapper for the configuration of the Medical Certificate Scanner */
internal class MedicalCertificateScannerConfigurationHelper {
    /**
     * Null until setConfiguration is called; applyConfigurationValue treats a null config as an
     * empty parameter list, so nothing is applied.
     */
    private var config: MedicalCertificateScannerJsonConfiguration? = null
    private var nativeConfig: MedicalCertificateScannerNativeConfiguration? = null

    /**
     * Stores both configs and applies nothing. A later call replaces both, including with null.
     */
    fun setConfiguration(
            config: MedicalCertificateScannerJsonConfiguration?,
            nativeConfig: MedicalCertificateScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Each parameter listed by the config's iterator is assumed to have a non-null value in the
     * config. The `!!` reads throw a NullPointerException for any listed parameter whose field is
     * null. Values are applied in iteration order, and a later entry overwrites what an earlier
     * one set on the same target.
     */
    @Suppress("ComplexMethod", "LongMethod")
    internal fun applyConfigurationValue(
            viewModel: MedicalCertificateCameraViewModel,
            view: MedicalCertificateCameraView,
            medicalCertificateScanner: MedicalCertificateScanner,
            context: Context,
            medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig
    ) {
        val binding = view.binding
        // orEmpty turns a missing config into an empty list, so the loop body never runs. The list
        // is also queried below to decide on fallback colors.
        val jsonParameters = config?.iterator.orEmpty()
        val nativeParameters = nativeConfig?.iterator.orEmpty()
        jsonParameters.forEach { param ->
            when (param) {
                MedicalCertificateScannerParameter.CameraModule ->
                        view.cameraModule = config?.cameraModule?.toSdk()!!

                MedicalCertificateScannerParameter.CameraOverlayColor ->
                        binding.finderOverlay.setOverlayColor(
                                config?.cameraOverlayColor!!.toSdk()
                        )

                MedicalCertificateScannerParameter.CancelButtonTitle ->
                        binding.cancelBtn.text = config?.cancelButtonTitle!!

                MedicalCertificateScannerParameter.EnableCameraButtonTitle ->
                        view.permissionBinding.enableCameraBtn.text =
                                config?.enableCameraButtonTitle!!

                MedicalCertificateScannerParameter.EnableCameraExplanationText ->
                        view.permissionBinding.cameraPermissionDescription.text =
                                config?.enableCameraExplanationText!!

                // One color drives both the overlay stroke and the tint of the inner finder's
                // background drawable, so the two stay matched. If the drawable resource yields
                // null, only the stroke is recolored.
                MedicalCertificateScannerParameter.FinderLineColor -> {
                    val strokeColor = config?.finderLineColor!!.toSdk()
                    binding.finderOverlay.setStrokeColor(strokeColor)
                    val unwrappedDrawable =
                            ContextCompat.getDrawable(
                                    context,
                                    R.drawable.gallero_sdk_mc_background
                            )
                    unwrappedDrawable?.let {
                        DrawableCompat.wrap(it)?.let { wrappedDrawable ->
                            DrawableCompat.setTint(wrappedDrawable, strokeColor)
                            binding.innerFinder.setImageDrawable(wrappedDrawable)
                        }
                    }
                }

                // The width is truncated to a whole dp before scaling to pixels. For example, 2.7
                // becomes 2 dp, which is 6 px at density 3.0 after roundToInt.
                MedicalCertificateScannerParameter.FinderLineWidth ->
                        binding.finderOverlay.setStrokeWidth(
                                TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                config?.finderLineWidth!!.toInt().toFloat(),
                                                binding.finderOverlay.context.resources
                                                        .displayMetrics
                                        )
                                        .roundToInt()
                        )

                MedicalCertificateScannerParameter.FlashEnabled ->
                        viewModel.setFlashEnabled(config?.flashEnabled!!)

                // toSdk may yield null here; in that case the orientation mode on the view is left
                // unchanged.
                MedicalCertificateScannerParameter.OrientationLockMode ->
                        config?.orientationLockMode!!
                                .toSdk()
                                ?.let(view::setCameraOrientationMode)

                // The context must be an Activity, or the cast throws a ClassCastException. The
                // window flag is set before statusBarColor because the status bar color has no
                // visible effect without it.
                MedicalCertificateScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor!!.toSdk()
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // The light-status-bar flag exists only from API 23. A luminance above 0.5
                    // sets the flag so the icons turn dark. For example, white (luminance 1.0)
                    // sets it and black (0.0) clears it, and other visibility bits are kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window?.decorView?.let {
                            it.systemUiVisibility = if (ColorUtils.calculateLuminance(color) > 0.5) {
                                it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // Dark icons
                            } else {
                                it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                            }
                        }
                    }

                    // The toolbar and the camera-permission screen get the same color as the
                    // status bar, so the top area looks uniform.
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }

                // Both parameters share this branch, so it runs once for each of them that is
                // present and gives the same result each time. A missing one falls back to the
                // SDK's default resource color, so setting only the active color still yields a
                // full state list.
                MedicalCertificateScannerParameter.TopBarButtonsActiveColor,
                MedicalCertificateScannerParameter.TopBarButtonsInactiveColor -> {
                    val activeColor =
                            if (jsonParameters.contains(
                                            MedicalCertificateScannerParameter
                                                    .TopBarButtonsActiveColor
                                    )
                            ) {
                                config?.topBarButtonsActiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(
                                        view.context,
                                        io.gallero.sdk.ui.base.R.color.gallero_sdk_colorAccent
                                )
                            }
                    val inactiveColor =
                            if (jsonParameters.contains(
                                            MedicalCertificateScannerParameter
                                                    .TopBarButtonsInactiveColor
                                    )
                            ) {
                                config?.topBarButtonsInactiveColor!!.toSdk()
                            } else {
                                ContextCompat.getColor(
                                        view.context,
                                        io.gallero.sdk.ui.base.R.color
                                                .gallero_sdk_camera_tool_button_color_inactive
                                )
                            }
                    // ColorStateList takes the first state set that matches. Pressed or checked
                    // resolve to the active color and unchecked to the inactive one. A pressed,
                    // unchecked flash icon therefore shows the active color.
                    val selectedStatesList =
                            ColorStateList(
                                    arrayOf(
                                            intArrayOf(android.R.attr.state_pressed),
                                            intArrayOf(android.R.attr.state_checked),
                                            intArrayOf(-android.R.attr.state_checked)
                                    ),
                                    intArrayOf(activeColor, activeColor, inactiveColor)
                            )

                    // Only the flash icon reacts to checked state. The cancel button and the
                    // permission screen elements always use the active color.
                    binding.flashIcon.setColorFilter(selectedStatesList)
                    binding.cancelBtn.setTextColor(activeColor)

                    view.permissionBinding.apply {
                        cameraPermissionDescription.setTextColor(activeColor)
                        enableCameraBtn.setTextColor(activeColor)
                        cameraPermissionIcon.setColorFilter(activeColor)
                    }
                }

                MedicalCertificateScannerParameter.UseButtonsAllCaps -> {
                    val isAllCaps = config?.useButtonsAllCaps!!
                    view.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                    binding.cancelBtn.isAllCaps = isAllCaps
                }

                // A tint list rather than a plain background color keeps the hint's background
                // drawable shape and only recolors it.
                MedicalCertificateScannerParameter.UserGuidanceBackgroundColor -> {
                    binding.hint.backgroundTintList =
                            ColorStateList.valueOf(
                                    config?.userGuidanceBackgroundColor!!.toSdk()
                            )
                }

                MedicalCertificateScannerParameter.UserGuidanceTextColor -> {
                    binding.hint.setTextColor(
                            ColorStateList.valueOf(
                                    config?.userGuidanceTextColor!!.toSdk()
                            )
                    )
                }

                // The scan options are handed to the view model, which uses them during
                // recognition; the view is not touched here.
                MedicalCertificateScannerParameter.RecognizePatientInfo -> {
                    viewModel.setScanPatientInfo(config?.recognizePatientInfo!!)
                }

                MedicalCertificateScannerParameter.ReturnCroppedDocumentImage -> {
                    viewModel.setReturnCroppedDocument(config?.returnCroppedDocumentImage!!)
                }

                // The error-dialog settings mutate the passed-in config object in place. They take
                // effect only when that object is read later to build the dialog.
                MedicalCertificateScannerParameter.ErrorDialogTitle -> {
                    medicalCertificateErrorDialogConfig.dialogTitle = config?.errorDialogTitle!!
                }

                MedicalCertificateScannerParameter.ErrorDialogAccentColor -> {
                    medicalCertificateErrorDialogConfig.accentColor =
                            config?.errorDialogAccentColor!!.toSdk()
                }

                MedicalCertificateScannerParameter.ErrorDialogMessage -> {
                    medicalCertificateErrorDialogConfig.dialogMessage =
                            config?.errorDialogMessage!!
                }

                MedicalCertificateScannerParameter.ErrorDialogOkButton -> {
                    medicalCertificateErrorDialogConfig.okButtonText =
                            config?.errorDialogOkButton!!
                }

                MedicalCertificateScannerParameter.ErrorDialogOkButtonFilled -> {
                    medicalCertificateErrorDialogConfig.buttonFilled =
                            config?.errorDialogOkButtonFilled!!
                }

                MedicalCertificateScannerParameter.ErrorDialogOkButtonFilledTextColor -> {
                    medicalCertificateErrorDialogConfig.filledButtonTextColor =
                            config?.errorDialogOkButtonFilledTextColor!!.toSdk()
                }

                // Only an explicit false changes the layout; true leaves the default finder in
                // place. Nothing here restores the overlay once it has been hidden.
                MedicalCertificateScannerParameter.ShowFinderOverlay -> {
                    if (!config?.showFinderOverlay!!)
                            hideFinderView(binding)
                }

                // Each guidance string falls back on its own to the SDK's bundled resource, so a
                // partial set overrides only the stages it names. A null userGuidanceStrings block
                // falls back to all four defaults.
                MedicalCertificateScannerParameter.UserGuidanceStrings -> {
                    val values = config?.userGuidanceStrings
                    viewModel.setHintValues(
                            MedicalCertificateUserGuidanceStrings(
                                    values?.startScanning
                                            ?: context.getString(R.string.gallero_sdk_mc_start_scanning),
                                    values?.scanning
                                            ?: context.getString(R.string.gallero_sdk_mc_scanning),
                                    values?.capturing
                                            ?: context.getString(R.string.gallero_sdk_mc_capturing),
                                    values?.processing
                                            ?: context.getString(R.string.gallero_sdk_mc_processing)
                            )
                    )
                }

                MedicalCertificateScannerParameter.CameraPreviewMode -> {
                    // Unlike most branches, the safe call sits before toSdk, so a null mode throws
                    // at the `!!` after conversion.
                    view.cameraPreviewMode = config?.cameraPreviewMode?.toSdk()!!
                }

                // Passed straight to the camera view, which decides whether a tap on the preview
                // triggers autofocus.
                MedicalCertificateScannerParameter.TouchToFocusEnabled -> {
                    binding.galleroCameraView.setAutoFocusOnTouch(
                            config?.touchToFocusEnabled!!
                    )
                }

                else -> {}
            }
            nativeParameters.forEach { nativeParam ->
                if (nativeParam is MedicalCertificateScannerNativeParam.CancelButtonIcon) {
                    // The cancel button icon is currently not applied
                }
            }
        }
    }

    /**
     * Takes the hint out of the finder placeholder and detaches the overlay from whatever parent
     * holds it. It then re-adds the hint to the root ConstraintLayout, constrained to all four
     * parent edges. This keeps the hint visible and horizontally centered once the finder it was
     * anchored to is gone.
     */
    private fun hideFinderView(binding: GalleroSdkMcCameraViewBinding) {
        binding.finderCenterPlaceholder.removeView(binding.hint)
        (binding.finderOverlay.parent as ViewGroup).removeView(binding.finderOverlay)
        binding.cameraRootLayout.addView(
                binding.hint,
                ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        .apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            // With top and bottom both pinned to the parent, a bias of 0.9 places
                            // the hint 90% of the way down the free vertical space, near the
                            // bottom edge.
                            verticalBias = HINT_VERTICAL_BIAS
                            // The side margin is converted from dp to pixels and truncated. For
                            // example, 32 dp at density 2.0 gives 64 px, and at density 1.5 it
                            // gives 48 px.
                            marginStart =
                                    TypedValue.applyDimension(
                                                    TypedValue.COMPLEX_UNIT_DIP,
                                                    HINT_SIDE_MARGIN,
                                                    binding
                                                            .finderOverlay
                                                            .resources
                                                            .displayMetrics
                                            )
                                            .toInt()
                            // The end margin mirrors the start margin, so the hint wraps within
                            // equal insets on both sides.
                            marginEnd = marginStart
                        }
        )
    }

    /**
     * Layout constants used only by hideFinderView: a vertical bias fraction between 0 and 1, and
     * a side margin in dp.
     */
    companion object {
        const val HINT_VERTICAL_BIAS = 0.9F
        const val HINT_SIDE_MARGIN = 32F
    }
}

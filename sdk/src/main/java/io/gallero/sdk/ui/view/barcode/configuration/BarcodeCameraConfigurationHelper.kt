/*
 * Applies a barcode scanner configuration to a camera view, its view model and a confirmation
 * dialog configuration. The configuration comes as an optional JSON configuration plus an optional
 * native configuration. setConfiguration only stores both objects, so it must be called before
 * applyConfigurationValue. applyConfigurationValue first walks the JSON parameters and pushes each
 * one into the view bindings, the view model or the window. It then walks the native parameters,
 * so a native value that touches the same setting as a JSON value is written last and wins. The
 * only state kept after applying is the success-beep flag, which callers read back from the
 * helper.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.configuration.json.getIterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import kotlin.math.roundToInt

class BarcodeCameraConfigurationHelper {
    /**
     * Held until applyConfigurationValue runs; it stays null if setConfiguration was never called,
     * and then no JSON parameter is applied.
     */
    private var config: BarcodeScannerJsonConfiguration? = null
    /**
     * Native counterpart of config; it is applied after the JSON parameters, so its values
     * override JSON values for the same setting.
     */
    private var nativeConfig: BarcodeScannerNativeConfiguration? = null
    /**
     * Defaults to true and only changes when the JSON configuration lists SuccessBeepEnabled;
     * callers read it to decide whether to beep.
     */
    var isPlaySuccessBeep: Boolean = true
        private set

    /**
     * Replaces both stored configurations and applies nothing; passing null for either one means
     * that side contributes no parameters on the next apply.
     */
    fun setConfiguration(
        config: BarcodeScannerJsonConfiguration?,
        nativeConfig: BarcodeScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Each JSON parameter yielded by getIterator is expected to have its matching config field
     * set, because most branches read it with !!, which throws NullPointerException when the field
     * is null.
     */
    fun applyConfigurationValue(
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView,
        barcodeConfirmationDialogConfiguration: BarcodeConfirmationDialogConfiguration
    ) {
        val binding = barcodeCameraView.cameraBinding
        // orEmpty makes a null config behave like one with no parameters, so the loop below simply
        // does nothing.
        val jsonParameters = config?.getIterator().orEmpty()
        val nativeParameters = nativeConfig?.getIterator().orEmpty()

        for (parameter in jsonParameters) {
            when (parameter) {
                BarcodeScannerParameter.CancelButtonTitle -> {
                    binding.cancelView.setText(config?.cancelButtonTitle!!)
                }
                BarcodeScannerParameter.UseButtonsAllCaps -> {
                    // The same flag is applied to both the cancel button and the enable-camera
                    // button, so their capitalisation stays consistent.
                    val useAllCaps = config?.useButtonsAllCaps!!
                    binding.cancelView.isAllCaps = useAllCaps
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                }
                BarcodeScannerParameter.ReplaceCancelButtonWithIcon -> {
                    // Only a true value swaps in the back-arrow drawable; false leaves the cancel
                    // view as it is, without undoing an icon set elsewhere.
                    if (config?.replaceCancelButtonWithIcon!!) {
                        binding.cancelView.setImageDrawableResource(io.gallero.sdk.ui.base.R.drawable.gallero_arrow_back_24)
                    }
                }
                BarcodeScannerParameter.EnableCameraButtonTitle -> {
                    barcodeCameraView.permissionBinding.enableCameraBtn.text =
                        config?.enableCameraButtonTitle
                }
                BarcodeScannerParameter.EnableCameraExplanationText -> {
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text =
                        config?.enableCameraExplanationText
                }
                BarcodeScannerParameter.FinderLineColor -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeColor(
                        config?.finderLineColor!!.toSdk())
                }
                BarcodeScannerParameter.FinderLineWidth -> {
                    // Line width is configured in dp and applied in pixels
                    val lineWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config?.finderLineWidth!!.toInt().toFloat(),
                        barcodeCameraView.context.resources.displayMetrics
                    ).roundToInt()
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeWidth(lineWidth)
                }
                BarcodeScannerParameter.FinderTextHint -> {
                    barcodeCameraView.descriptionBinding.finderDescription.text =
                        config?.finderTextHint!!
                }
                BarcodeScannerParameter.FinderTextHintColor -> {
                    barcodeCameraView.descriptionBinding.finderDescription.setTextColor(
                            config?.finderTextHintColor!!.toSdk()
                    )
                }
                BarcodeScannerParameter.FinderAspectRatio -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setRequiredAspectRatios(
                            mutableListOf(config?.finderAspectRatio!!.toSdk()))
                }
                // Both parameters share one branch because both colors are needed to build a
                // single state list. If both are present the branch runs twice and gives the same
                // result.
                BarcodeScannerParameter.TopBarButtonsColor,
                BarcodeScannerParameter.FlashButtonInactiveColor -> {
                    // When only FlashButtonInactiveColor is configured, the active color falls
                    // back to the SDK accent color resource, and vice versa for the inactive
                    // color.
                    val activeColor = if (BarcodeScannerParameter.TopBarButtonsColor in jsonParameters) config?.topBarButtonsColor!!
                        .toSdk() else ContextCompat.getColor(
                        barcodeCameraView.context,
                        io.gallero.sdk.ui.base.R.color.gallero_sdk_colorAccent
                                    )
                    val inactiveColor =
                        if (BarcodeScannerParameter.FlashButtonInactiveColor in jsonParameters) config?.flashButtonInactiveColor!!.toSdk()
                        else ContextCompat.getColor(
                            barcodeCameraView.context,
                            io.gallero.sdk.ui.base.R.color.gallero_sdk_camera_tool_button_color_inactive
                        )

                    // A ColorStateList uses the first state set that matches: pressed or checked
                    // gives the active color, and unchecked gives the inactive color.
                    val stateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    binding.flashIcon.setColorFilter(stateList)
                    // Unlike the flash icon, the cancel view also receives activeColor next to the
                    // state list.
                    binding.cancelView.setColorFilter(stateList, activeColor)
                    // The permission screen has no checked state, so its text, button and icon
                    // take the plain active color.
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(
                            activeColor
                    )
                    barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                            activeColor
                    )
                }
                BarcodeScannerParameter.FlashEnabled -> {
                    barcodeCameraViewModel.setFlashEnabled(config?.flashEnabled!!)
                }
                BarcodeScannerParameter.OrientationLockMode -> {
                    val orientationMode = config?.orientationLockMode!!.toSdk()
                    // The converted mode can be null, and then the camera orientation is left
                    // unchanged.
                    if (orientationMode != null) {
                        barcodeCameraView.setCameraOrientationMode(orientationMode)
                    }
                }
                BarcodeScannerParameter.MinimumTextLength -> {
                    barcodeCameraViewModel.setMinimumTextLength(config?.minimumTextLength!!)
                }
                BarcodeScannerParameter.MaximumTextLength -> {
                    barcodeCameraViewModel.setMaximumTextLength(config?.maximumTextLength!!)
                }
                BarcodeScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor!!.toSdk()
                    // The cast requires the view's context to be an Activity; any other context
                    // throws ClassCastException here.
                    val activity = barcodeCameraView.context as Activity
                    val window = activity.window
                    // The status bar color only shows while the window draws the system bar
                    // backgrounds, so this flag is added before the color is set.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // Light backgrounds get dark status bar icons, e.g. white has a luminance of
                    // 1.0, which is above 0.5. The flag needs API 23 (M) or later, so older
                    // versions keep the default icons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ColorUtils.calculateLuminance(color) > 0.5
                    ) {
                        window?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    // The toolbar and the permission view use the same color as the status bar, so
                    // the top of the screen looks continuous.
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(
                            color
                    )
                }
                BarcodeScannerParameter.SuccessBeepEnabled -> {
                    isPlaySuccessBeep = config?.successBeepEnabled!!
                }
                BarcodeScannerParameter.BarcodeFormats -> {
                    barcodeCameraViewModel.setBarcodeFormatsFilter(config?.barcodeFormats!!.map { it.toSdk() })
                }
                BarcodeScannerParameter.StripCheckDigits -> {
                    barcodeCameraViewModel.setStripCheckDigits(config?.stripCheckDigits!!)
                }
                BarcodeScannerParameter.Minimum1DBarcodesQuietZone -> {
                    barcodeCameraViewModel.setMinimum1DQuietZoneSize(
                            config?.minimum1DBarcodesQuietZone!!
                    )
                }
                BarcodeScannerParameter.BarcodesExtensionFilter -> {
                    // Only the two known filter values map to a filter. Any other value or null
                    // yields no filter, and the view model's current filter is kept.
                    val barcodeFilter = when (config?.barcodesExtensionFilter) {
                        JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
                        JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
                        else -> null
                    }
                    if (barcodeFilter != null) {
                        barcodeCameraViewModel.setBarcodeFilter(barcodeFilter)
                    }
                }
                BarcodeScannerParameter.MinFocusDistanceLock -> {
                    barcodeCameraView.lockMinFocusDistance(config?.minFocusDistanceLock!!)
                }
                BarcodeScannerParameter.EngineMode -> {
                    barcodeCameraViewModel.setEngineMode(config?.engineMode!!.toSdk())
                }
                BarcodeScannerParameter.CameraOverlayColor -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setOverlayColor(
                            config?.cameraOverlayColor!!.toSdk()
                    )
                }
                BarcodeScannerParameter.CameraModule -> {
                    barcodeCameraView.setCameraModule(config?.cameraModule!!.toSdk())
                }
                BarcodeScannerParameter.CameraZoomFactor -> {
                    // The zoom factor only takes effect when a zoom range is also configured;
                    // without one this parameter is ignored.
                    val cameraZoomRange = config?.cameraZoomRange
                    if (cameraZoomRange != null) {
                        // Missing bounds default to 0.2 for the minimum and 100 for the maximum.
                        val max = cameraZoomRange.maxZoom?.toFloat() ?: 100.0f
                        val min = cameraZoomRange.minZoom?.toFloat() ?: 0.2f
                        // The zoom factor is a fraction of the configured zoom range
                        val ratio = min + (max - min) * config?.cameraZoomFactor!!
                        barcodeCameraView.setCameraZoomRatio(ratio.toFloat())
                    }
                }
                BarcodeScannerParameter.CameraPreviewMode -> {
                    barcodeCameraView.setCameraPreviewMode(
                            config?.cameraPreviewMode!!.toSdk()
                    )
                }
                BarcodeScannerParameter.AutoCancelTimeout -> {
                    barcodeCameraViewModel.setAutoCancelTimeout(
                            config?.autoCancelTimeout ?: 0
                    )
                }
                BarcodeScannerParameter.Gs1HandlingMode -> {
                    barcodeCameraViewModel.setGs1HandlingMode(
                            config?.gs1HandlingMode?.toSdk() ?: Gs1Handling.PARSE
                    )
                }
                BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm -> {
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(
                            config?.msiPlesseyChecksumAlgorithm?.toSdk()?.let { listOf(it) } ?: listOf()
                    )
                }
                BarcodeScannerParameter.LowPowerMode -> {
                    barcodeCameraViewModel.setLowPowerMode(config?.lowPowerMode!!)
                }
                BarcodeScannerParameter.UseIATA2OF5Checksum -> {
                    barcodeCameraViewModel.setUseIata2Of5Checksum(config?.useIATA2OF5Checksum!!)
                }
                BarcodeScannerParameter.UseCode11Checksum -> {
                    barcodeCameraViewModel.setUseCode11Checksum(config?.useCode11Checksum!!)
                }
                BarcodeScannerParameter.AustraliaPostCustomerFormat -> {
                    barcodeCameraViewModel.setAustraliaPostCustomerFormat(
                            config?.australiaPostCustomerFormat!!.toSdk()
                    )
                }
                BarcodeScannerParameter.InitialScanningDelay -> {
                    barcodeCameraViewModel.setInitialScanDelayMs(
                            (config?.initialScanningDelay?.toLong() ?: 0L) * 1000L
                    )
                }
                BarcodeScannerParameter.DelayAfterScan -> {
                    // Uses the same scaling and null handling as the initial scanning delay.
                    barcodeCameraViewModel.setDelayAfterScanMs(
                            (config?.delayAfterScan?.toLong() ?: 0L) * 1000L
                    )
                }
                BarcodeScannerParameter.AcceptedDocumentFormats -> {
                    barcodeCameraViewModel.setExtractedDocumentFormats(
                            config?.acceptedDocumentFormats!!.map { it.toSdk() }
                    )
                }
                BarcodeScannerParameter.ViewFinderEnabled -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setFinderEnabled(
                            config?.viewFinderEnabled!!
                    )
                }
                BarcodeScannerParameter.ConfirmationDialogConfiguration -> {
                    // Inside run, bare names refer to the converted SDK dialog configuration,
                    // while the explicit receiver is the caller's dialog configuration being
                    // filled in.
                    config!!.confirmationDialogConfiguration!!.toSdk().run {
                        barcodeConfirmationDialogConfiguration.resultWithConfirmationEnabled = resultWithConfirmationEnabled
                        // The view model gets the same enabled flag as the dialog configuration,
                        // so the confirmation step and the dialog settings agree.
                        barcodeCameraViewModel.setConfirmationDialogEnabled(
                            resultWithConfirmationEnabled
                        )
                        // Nullable texts and colors only overwrite the caller's defaults when they
                        // are present. The two booleans and the text format are always copied.
                        title?.let { barcodeConfirmationDialogConfiguration.title = it }
                        message?.let { barcodeConfirmationDialogConfiguration.message = it }
                        confirmButtonTitle?.let { barcodeConfirmationDialogConfiguration.confirmButtonTitle = it }
                        retryButtonTitle?.let { barcodeConfirmationDialogConfiguration.retryButtonTitle = it }
                        buttonsAccentColor?.let { barcodeConfirmationDialogConfiguration.buttonsAccentColor = it }
                        barcodeConfirmationDialogConfiguration.isConfirmButtonFilled = isConfirmButtonFilled
                        filledConfirmButtonTextColor?.let { barcodeConfirmationDialogConfiguration.filledConfirmButtonTextColor = it }
                        barcodeConfirmationDialogConfiguration.dialogTextFormat = dialogTextFormat
                    }
                }
                BarcodeScannerParameter.OverlayConfiguration -> {
                    config!!.overlayConfiguration!!.toSdk().run {
                        // When the selection overlay is enabled, scanning does not stop on the
                        // first success, so the user can pick among the highlighted barcodes.
                        barcodeCameraViewModel.setAutoStopOnSuccess(!overlayEnabled)
                        barcodeCameraView.setSelectionOverlayEnabled(overlayEnabled)
                        barcodeCameraViewModel.setAutomaticSelectionEnabled(automaticSelectionEnabled)
                        barcodeCameraViewModel.setAutoStopOnSuccess(!overlayEnabled)
                        // With the overlay on, the successful-scanning interval is set to 0 so
                        // that results are reported continuously. With the overlay off, the
                        // interval keeps its current value.
                        if (overlayEnabled) barcodeCameraView.setSuccessfulScanningInterval(0L)
                        barcodeCameraView.setSelectionOverlayTextColor(textColor)
                        barcodeCameraView.setSelectionOverlayTextFormat(textFormat)
                        barcodeCameraView.setSelectionOverlayTextContainerColor(textContainerColor)
                        barcodeCameraView.setSelectionOverlayPolygonColor(polygonColor)
                        // The highlighted colors are optional; a null value keeps the view's
                        // current highlighted color.
                        highlightedTextColor?.let { barcodeCameraView.setSelectionOverlayHighlightedTextColor(it) }
                        highlightedTextContainerColor?.let { barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it) }
                        highlightedPolygonColor?.let { barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it) }
                    }
                }
                BarcodeScannerParameter.TouchToFocusEnabled -> {
                    val touchFocusEnabled = config?.touchToFocusEnabled!!
                    // This is written straight to the scanner view's camera configuration, not
                    // through the view model.
                    barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration.setAutoFocusOnTouch(touchFocusEnabled)
                }
                BarcodeScannerParameter.CameraZoomRange -> {
                    barcodeCameraView.setCameraZoomRange(
                            config?.cameraZoomRange!!.toSdk()
                    )
                }
                else -> {}
            }
        }

        // This runs after every JSON parameter has been applied, so for example CameraZoomRatio
        // here replaces the ratio computed from CameraZoomFactor.
        nativeParameters.forEach {
            when (it) {
                is BarcodeScannerNativeParam.BarcodeFilter -> {
                    // The filter class is created by reflection through its no-argument
                    // constructor. A class without a public no-argument constructor, or one that
                    // does not implement IBarcodeFilter, throws at this point.
                    val filter = it.value.getDeclaredConstructor().newInstance() as IBarcodeFilter
                    barcodeCameraViewModel.setBarcodeFilter(filter)
                }
                is BarcodeScannerNativeParam.CancelButtonIcon -> {
                    // This replaces any cancel icon or title set from the JSON parameters, because
                    // this loop runs later.
                    binding.cancelView.setImageDrawableResource(it.value)
                }
                is BarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration.delayAfterFocusCompleteMs =
                        it.value
                }
                is BarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> {
                    // The algorithms are copied into a list with toList before being passed to the
                    // view model.
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(it.value.toList())
                }
                is BarcodeScannerNativeParam.CameraZoomRatio -> {
                    barcodeCameraView.setCameraZoomRatio(it.value)
                }
                else -> {}
            }
        }
    }
}

/*
 * Applies a batch barcode scanner's JSON configuration and native configuration to the camera
 * view, the camera view model, the list view and the list view model. setConfiguration only stores
 * the two configurations. applyConfigurationValue then walks the JSON parameter list and the
 * native parameter list in turn and sends each entry to one or more setters. The helper must be
 * given its configuration before applying it; with nothing stored, both lists are empty and no
 * view changes. Native parameters are applied after all JSON ones, so when both touch the same
 * setter (barcode filter, MSI Plessey algorithms, scanning interval, zoom ratio), the native call
 * comes last.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.iterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import kotlin.math.roundToInt

/**
 * Keeps the stored configurations and the beep flag between setConfiguration and
 * applyConfigurationValue; it holds no views itself, so the same views must be passed in on every
 * apply.
 */
class BatchBarcodeCameraConfigurationHelper {

    companion object {
        /**
         * Alpha on the 0..255 scale for the disabled submit text color, as the other scanners'
         * submit buttons use.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }

    /**
     * Null means no JSON parameter is applied; the list used by applyConfigurationValue falls back
     * to empty.
     */
    private var config: BatchBarcodeScannerJsonConfiguration? = null
    /**
     * Null means no native parameter is applied, in the same way as the JSON configuration.
     */
    private var nativeConfig: BatchBarcodeScannerNativeConfiguration? = null

    /**
     * Starts true and changes only when a SuccessBeepEnabled parameter is applied; Java callers
     * read it through isPlaySuccessBeep, and only this class can write it.
     */
    @get:JvmName("isPlaySuccessBeep")
    var playSuccessBeep = true
        private set

    /**
     * Replaces both configurations at once, so passing null for one drops any earlier value of it;
     * nothing is applied to views until applyConfigurationValue runs.
     */
    fun setConfiguration(config: BatchBarcodeScannerJsonConfiguration?, nativeConfig: BatchBarcodeScannerNativeConfiguration?) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Each listed JSON parameter is handled in list order, and most cases read their value with
     * !!, so a parameter in the list must carry a non-null value or a NullPointerException stops
     * the loop part way. Parameters not in the list leave the views and view models as they were.
     */
    fun applyConfigurationValue(barcodeCameraView: BarcodeCameraView, barcodeCameraViewModel: BarcodeCameraViewModel, batchBarcodeListViewModel: BatchBarcodeListViewModel, batchBarcodeListView: BatchBarcodeListView, context: Context) {
        with(barcodeCameraView.cameraBinding) {
            // The parameter lists come from each configuration's iterator extension; a null
            // configuration gives an empty list, so its loop does nothing.
            val jsonConfigParams: List<BatchBarcodeScannerParameter> = config?.iterator ?: emptyList()
            val nativeConfigParams: List<BatchBarcodeScannerNativeParam> = nativeConfig?.iterator ?: emptyList()

            jsonConfigParams.forEach {
                when (it) {
                    BatchBarcodeScannerParameter.AcceptedDocumentFormats ->
                        barcodeCameraViewModel.setExtractedDocumentFormats(config?.acceptedDocumentFormats!!.map { f -> f.toSdk() })
                    // The filter value is set on both view models so the scanner and the list
                    // filter barcodes alike.
                    BatchBarcodeScannerParameter.BarcodesExtensionFilter -> {
                        // A null filter value skips this parameter entirely.
                        config?.barcodesExtensionFilter?.let { filter ->
                            val sdkFilter: BarcodeFilter? = when (filter) {
                                // Only the two explicit JSON values map to a filter; any other
                                // value gives null and leaves the existing filters unchanged.
                                JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
                                JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
                                else -> null
                            }
                            sdkFilter?.let { f ->
                                barcodeCameraViewModel.setBarcodeFilter(f)
                                batchBarcodeListViewModel.setBarcodeFilter(f)
                            }
                        }
                    }
                    BatchBarcodeScannerParameter.CameraOverlayColor -> {
                        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                    }
                    BatchBarcodeScannerParameter.CameraModule -> {
                        barcodeCameraView.setCameraModule(config?.cameraModule!!.toSdk())
                    }
                    // The zoom factor is a fraction of the configured zoom range, with missing
                    // bounds falling back to 0.2 and 100. For example, a factor of 0.5 with no
                    // bounds gives 0.2 + (100 - 0.2) * 0.5 = 50.1. Without a zoom range the factor
                    // is ignored.
                    BatchBarcodeScannerParameter.CameraZoomFactor -> {
                        config?.cameraZoomRange?.let {
                            val max = it.maxZoom?.toFloat() ?: 100F
                            val min = it.minZoom?.toFloat() ?: 0.2F
                            val zoomRatio = min + (max - min) * config?.cameraZoomFactor!!
                            barcodeCameraView.setCameraZoomRatio(zoomRatio.toFloat())
                        }
                    }
                    BatchBarcodeScannerParameter.CancelButtonTitle -> cancelView.setText(config?.cancelButtonTitle!!)
                    BatchBarcodeScannerParameter.EngineMode -> {
                        barcodeCameraViewModel.setEngineMode(config?.engineMode!!.toSdk())
                    }
                    BatchBarcodeScannerParameter.EnableCameraButtonTitle -> barcodeCameraView.permissionBinding.enableCameraBtn.setText(config?.enableCameraButtonTitle)
                    BatchBarcodeScannerParameter.EnableCameraExplanationText -> barcodeCameraView.permissionBinding.cameraPermissionDescription.setText(config?.enableCameraExplanationText)
                    BatchBarcodeScannerParameter.FinderLineColor -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeColor(config?.finderLineColor!!.toSdk())
                    // The width is a dp value turned into pixels; its fraction is dropped before
                    // the conversion. For example, 2.7 becomes 2 dp, which at a display density of
                    // 3.0 is 6.0 and rounds to 6 pixels.
                    BatchBarcodeScannerParameter.FinderLineWidth -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config?.finderLineWidth!!.toInt().toFloat(), barcodeCameraView.context.resources.displayMetrics).roundToInt())
                    BatchBarcodeScannerParameter.FinderTextHint -> barcodeCameraView.descriptionBinding.finderDescription.text = config?.finderTextHint!!
                    BatchBarcodeScannerParameter.FinderTextHintColor -> barcodeCameraView.descriptionBinding.finderDescription.setTextColor(config?.finderTextHintColor!!.toSdk())
                    // Only a single required aspect ratio is set, wrapped in a one-item list.
                    BatchBarcodeScannerParameter.FinderAspectRatio -> barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setRequiredAspectRatios(mutableListOf(config?.finderAspectRatio!!.toSdk()))
                    // Both colour parameters share this branch, and each pass computes both
                    // colours, using the theme resource for whichever is absent. If both are
                    // listed the branch runs twice with the same result.
                    BatchBarcodeScannerParameter.TopBarButtonsColor, BatchBarcodeScannerParameter.TopBarButtonsInactiveColor -> {
                        val colorAccent: Int = if (jsonConfigParams.contains(BatchBarcodeScannerParameter.TopBarButtonsColor))
                            config?.topBarButtonsColor!!.toSdk()
                        else ContextCompat.getColor(
                            barcodeCameraView.context,
                            R.color.gallero_sdk_colorAccent
                        )
                        val colorInactive: Int =
                            if (jsonConfigParams.contains(BatchBarcodeScannerParameter.TopBarButtonsInactiveColor))
                                config?.topBarButtonsInactiveColor!!.toSdk()
                            else ContextCompat.getColor(
                                barcodeCameraView.context,
                                R.color.gallero_sdk_camera_tool_button_color_inactive
                            )

                        // ColorStateList uses the first state set that matches, so a pressed
                        // button shows the accent even while unchecked, and an unchecked one
                        // otherwise shows the inactive colour.
                        val states = arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        )
                        val colors = intArrayOf(colorAccent, colorAccent, colorInactive)

                        val colorStateList = ColorStateList(states, colors)
                        flashIcon.setColorFilter(colorStateList)

                        // The cancel view gets the state list and the plain accent colour.
                        cancelView.setColorFilter(colorStateList, colorAccent)

                        // The camera permission screen's text, button and icon take the accent
                        // colour too, so they match the toolbar buttons.
                        barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(colorAccent)
                        barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(colorAccent)
                        barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(colorAccent)
                    }

                    BatchBarcodeScannerParameter.FlashEnabled -> barcodeCameraViewModel.setFlashEnabled(config?.flashEnabled!!)
                    // The converted mode may be null, in which case the current orientation
                    // setting is kept.
                    BatchBarcodeScannerParameter.OrientationLockMode -> {
                        val orientationLockMode = config?.orientationLockMode!!.toSdk()
                        if (orientationLockMode != null) {
                            barcodeCameraView.setCameraOrientationMode(orientationLockMode)
                        }
                    }
                    BatchBarcodeScannerParameter.MinimumTextLength -> barcodeCameraViewModel.setMinimumTextLength(config?.minimumTextLength!!)
                    BatchBarcodeScannerParameter.MaximumTextLength -> barcodeCameraViewModel.setMaximumTextLength(config?.maximumTextLength!!)
                    BatchBarcodeScannerParameter.MinFocusDistanceLock -> barcodeCameraView.lockMinFocusDistance(config?.minFocusDistanceLock!!)
                    BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone -> barcodeCameraViewModel.setMinimum1DQuietZoneSize(config?.minimum1DBarcodesQuietZone!!)
                    BatchBarcodeScannerParameter.StripCheckDigits -> barcodeCameraViewModel.setStripCheckDigits(config?.stripCheckDigits!!)
                    // Stored on the helper rather than pushed to a view, so callers read it
                    // through isPlaySuccessBeep after applying.
                    BatchBarcodeScannerParameter.SuccessBeepEnabled -> playSuccessBeep = config?.successBeepEnabled!!
                    BatchBarcodeScannerParameter.TopBarBackgroundColor -> {
                        val color = config?.topBarBackgroundColor!!.toSdk()

                        // The view's context must be an Activity; any other context makes this
                        // cast throw ClassCastException.
                        val window = (barcodeCameraView.context as Activity).window
                        // The status bar colour only takes effect when the window draws the system
                        // bar backgrounds, so the flag is added before the colour is set.
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = color
                        // A light background (luminance above 0.5) requests dark status bar icons,
                        // available from API 23. Other system UI flags are kept. A dark color never clears the flag once it has been set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(
                                color
                            ) > 0.5
                        ) {
                            window?.decorView?.run { systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
                        }

                        // The toolbar and the camera permission screen share the status bar
                        // colour.
                        cameraTopToolbar.setBackgroundColor(color)
                        barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                    }
                    BatchBarcodeScannerParameter.BarcodeFormats -> {
                        barcodeCameraViewModel.setBarcodeFormatsFilter(config?.barcodeFormats!!.map { f -> f.toSdk() })
                    }
                    BatchBarcodeScannerParameter.UseButtonsAllCaps -> {
                        val allCaps = config?.useButtonsAllCaps!!
                        cancelView.isAllCaps = allCaps
                        barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    }
                    // Only a true value swaps in the back arrow; false leaves the cancel view as
                    // it is.
                    BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon -> {
                        if (config?.replaceCancelButtonWithIcon!!)
                            cancelView.setImageDrawableResource(io.gallero.sdk.ui.base.R.drawable.gallero_arrow_back_24)
                    }
                    BatchBarcodeScannerParameter.CameraPreviewMode -> barcodeCameraView.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                    // A missing timeout is passed on as 0 seconds.
                    BatchBarcodeScannerParameter.AutoCancelTimeout -> {
                        val timerInSeconds = config?.autoCancelTimeout ?: 0
                        barcodeCameraViewModel.setAutoCancelTimeout(timerInSeconds)
                    }
                    BatchBarcodeScannerParameter.Gs1HandlingMode -> {
                        // A missing or unconvertible mode falls back to Gs1Handling.PARSE.
                        val gs1Handling = config?.gs1HandlingMode ?.toSdk() ?: Gs1Handling.PARSE
                        barcodeCameraViewModel.setGs1HandlingMode(gs1Handling)
                    }
                    BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm -> {
                        // A single algorithm becomes a one-item list; a missing one becomes an
                        // empty list.
                        val msiPlesseyChecksumAlgorithms = config?.msiPlesseyChecksumAlgorithm?.toSdk()?.let { listOf (it) } ?: emptyList()
                        barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms)
                    }
                    BatchBarcodeScannerParameter.LowPowerMode -> {
                        barcodeCameraViewModel.setLowPowerMode(config?.lowPowerMode!!)
                    }
                    BatchBarcodeScannerParameter.UseIATA2OF5Checksum -> {
                        barcodeCameraViewModel.setUseIata2Of5Checksum(config?.useIATA2OF5Checksum!!)
                    }
                    BatchBarcodeScannerParameter.UseCode11Checksum -> {
                        barcodeCameraViewModel.setUseCode11Checksum(config?.useCode11Checksum!!)
                    }
                    BatchBarcodeScannerParameter.AustraliaPostCustomerFormat -> {
                        barcodeCameraViewModel.setAustraliaPostCustomerFormat(config?.australiaPostCustomerFormat!!.toSdk())
                    }
                    BatchBarcodeScannerParameter.InitialScanningDelay -> {
                        // The delay is in seconds and is widened to Long before scaling, so 2
                        // becomes 2000 ms.
                        val delayInMillis = (config?.initialScanningDelay?.toLong() ?: 0) * 1000
                        barcodeCameraViewModel.setInitialScanDelayMs(delayInMillis)
                    }
                    BatchBarcodeScannerParameter.ViewFinderEnabled -> {
                        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setFinderEnabled(config?.viewFinderEnabled!!)
                    }
                    // When the selection overlay is on, auto-stop on success is turned off and the
                    // scanning interval is set to 0 so scanning keeps going. When it is off,
                    // auto-stop is turned on and the interval is left as it was.
                    BatchBarcodeScannerParameter.OverlayConfiguration -> {
                        val sdkConfig = config?.overlayConfiguration!!.toSdk()

                        barcodeCameraView.setSelectionOverlayEnabled(sdkConfig.overlayEnabled)

                        barcodeCameraViewModel.setAutomaticSelectionEnabled(sdkConfig.automaticSelectionEnabled)
                        batchBarcodeListViewModel.setSelectionLayerEnabled(sdkConfig.overlayEnabled)

                        barcodeCameraViewModel.setAutoStopOnSuccess(!sdkConfig.overlayEnabled)
                        if (sdkConfig.overlayEnabled)
                            barcodeCameraView.setSuccessfulScanningInterval(0L)

                        barcodeCameraView.setSelectionOverlayTextColor(sdkConfig.textColor)
                        barcodeCameraView.setSelectionOverlayTextFormat(sdkConfig.textFormat)
                        barcodeCameraView.setSelectionOverlayTextContainerColor(sdkConfig.textContainerColor)

                        barcodeCameraView.setSelectionOverlayPolygonColor(sdkConfig.polygonColor)

                        // Highlight colours are applied only when present, so absent ones keep
                        // whatever the view already had.
                        sdkConfig.highlightedTextColor?.let(barcodeCameraView::setSelectionOverlayHighlightedTextColor)
                        sdkConfig.highlightedTextContainerColor?.let(barcodeCameraView::setSelectionOverlayHighlightedTextContainerColor)
                        sdkConfig.highlightedPolygonColor?.let(barcodeCameraView::setSelectionOverlayHighlightedPolygonColor)
                    }
                    BatchBarcodeScannerParameter.BarcodesCountText -> batchBarcodeListView.setItemsCountTextPlaceholder(config?.barcodesCountText!!)
                    BatchBarcodeScannerParameter.BarcodesCountTextColor -> batchBarcodeListView.setItemsCountTextColor(config?.barcodesCountTextColor!!.toSdk())
                    BatchBarcodeScannerParameter.ClearButtonTitle -> batchBarcodeListView.listBinding.batchBarcodeClearButton.text = config?.clearButtonTitle!!
                    BatchBarcodeScannerParameter.DetailsActionColor -> {
                        // The submit button takes the action color, and a translucent copy of it
                        // while disabled. The empty state set matches every state, so it stays last.
                        val actionColor = config?.detailsActionColor!!.toSdk()
                        batchBarcodeListView.listBinding.batchBarcodeSubmitButton.setTextColor(
                            ColorStateList(
                                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                                intArrayOf(ColorUtils.setAlphaComponent(actionColor, DISABLED_SUBMIT_ALPHA), actionColor)
                            )
                        )
                    }
                    BatchBarcodeScannerParameter.DetailsBackgroundColor -> {
                        // Without a configured colour, the theme's details_color_background
                        // attribute is resolved to a colour resource. The typed array is recycled
                        // in finally even if the lookup throws. The resource id falls back to 0
                        // when the theme does not define the attribute.
                        val bgColor = config?.detailsBackgroundColor?.toSdk() ?: run {
                            val ta = context.obtainStyledAttributes(
                                intArrayOf(R.attr.details_color_background)
                            )
                            val resourceId = try {
                                ta.getResourceId(0, 0)
                            } finally {
                                ta.recycle()
                            }
                            ContextCompat.getColor(
                                context,
                                resourceId
                            )
                        }
                        batchBarcodeListView.setBottomSheetBackgroundColor(bgColor)
                    }
                    BatchBarcodeScannerParameter.DetailsPrimaryColor -> {
                        // Same fallback as the background colour, using the details_color_primary
                        // theme attribute.
                        val primaryColor = config?.detailsPrimaryColor?.toSdk() ?: run {
                            val ta = context.obtainStyledAttributes(
                                intArrayOf(R.attr.details_color_primary)
                            )
                            val resourceId = try {
                                ta.getResourceId(0, 0)
                            } finally {
                                ta.recycle()
                            }
                            ContextCompat.getColor(
                                context,
                                resourceId
                            )
                        }
                        batchBarcodeListView.setBottomSheetPrimaryColor(primaryColor)
                    }
                    BatchBarcodeScannerParameter.FetchingStateText -> {
                        // A missing fetching text is passed on as an empty string, which replaces
                        // any earlier loading text.
                        val fetchingStateText = config?.fetchingStateText ?: ""
                        batchBarcodeListView.setItemsLoadingText(fetchingStateText)
                    }
                    BatchBarcodeScannerParameter.NoBarcodesTitle -> batchBarcodeListView.listBinding.batchBarcodeVerticalEmptyView.text = config?.noBarcodesTitle!!
                    BatchBarcodeScannerParameter.SubmitButtonTitle -> batchBarcodeListView.listBinding.batchBarcodeSubmitButton.text = config?.submitButtonTitle!!
                    BatchBarcodeScannerParameter.TouchToFocusEnabled -> {
                        barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                    }
                    // This sets the zoom range on the view, independently of CameraZoomFactor,
                    // which derives its own ratio from the same range.
                    BatchBarcodeScannerParameter.CameraZoomRange -> {
                        barcodeCameraView.setCameraZoomRange(config?.cameraZoomRange!!.toSdk())
                    }
                    else -> {
                    }
                }
            }
            // Native parameters are sealed-type entries that carry their value, so each case reads
            // it.value instead of the configuration.
            nativeConfigParams.forEach {
                when (it) {
                    is BatchBarcodeScannerNativeParam.BarcodeFilter -> {
                        // The filter class is created by reflection through its no-argument
                        // constructor; a class without one makes this call throw. The new instance
                        // replaces any filter set from the JSON configuration.
                        val filter = it.value.getDeclaredConstructor().newInstance()
                        filter?.let { f ->
                            barcodeCameraViewModel.setBarcodeFilter(f)
                            batchBarcodeListViewModel.setBarcodeFilter(f)
                        }
                    }
                    is BatchBarcodeScannerNativeParam.CancelButtonIcon -> {
                        // Runs after the JSON loop, so this icon replaces the back arrow that
                        // ReplaceCancelButtonWithIcon may have set.
                        cancelView.setImageDrawableResource(it.value)
                    }
                    is BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                        val cameraConfiguration = barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration
                        // Written straight to the camera configuration, with no view model step.
                        cameraConfiguration.delayAfterFocusCompleteMs = it.value
                    }
                    is BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(it.value.toList())
                    is BatchBarcodeScannerNativeParam.FormattedDataMapper -> {
                        /* do nothing */
                    }
                    is BatchBarcodeScannerNativeParam.SuccessfulScanningInterval -> {
                        // Runs after the JSON loop, so it overrides the 0 interval set when the
                        // selection overlay is on.
                        barcodeCameraView.setSuccessfulScanningInterval(it.value)
                    }

                    is BatchBarcodeScannerNativeParam.CameraZoomRatio -> {
                        // Runs after the JSON loop, so this ratio replaces one derived from
                        // CameraZoomFactor.
                        barcodeCameraView.setCameraZoomRatio(it.value)
                    }
                }
            }
        }
    }
}

/*
 * Holds a map of barcode scanner settings keyed by parameter key and applies one setting at a time
 * to a barcode camera view, its view bindings, and its view model. A caller first stores the map
 * with setConfiguration and then calls applyConfigurationValue for each parameter it wants
 * applied. Each branch looks up that parameter's key, casts the stored value to the type its
 * target setter takes, and calls that setter. Most branches go through checkIfValuePresented, so
 * missing keys are skipped, but the top bar button color branch runs even when neither key is
 * present and falls back to resource colors. The success beep flag is the only setting kept inside
 * the helper itself.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.CameraOrientationMode
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration

class CommonBarcodeCameraConfigurationHelper {

    /**
     * Values are typed Any, so each branch casts on read, and a value of the wrong runtime type
     * throws ClassCastException only when that parameter is applied. The map starts empty, so
     * every presence check fails until setConfiguration runs.
     */
    internal var commonBarcodeCameraConfiguration:  Map<String, Any> = HashMap()
    /**
     * Defaults to true and changes only when SUCCESS_BEEP_ENABLED is present in the map at apply
     * time.
     */
    private var playSuccessBeep = true

    fun isPlaySuccessBeep(): Boolean = playSuccessBeep

    /**
     * Stores the given map itself, without copying or merging, so keys from an earlier map are
     * dropped. Settings already pushed onto the view or view model stay in place until they are
     * applied again.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.commonBarcodeCameraConfiguration = map
    }

    /**
     * Returns the same stored map, only widened to nullable values.
     */
    fun getConfiguration() : Map<String, Any?> {
        return commonBarcodeCameraConfiguration
    }

    /**
     * Applies only the single parameter passed in, so a caller must call this once per parameter.
     * The order of calls matters where two parameters touch the same target, such as the selection
     * overlay and the view model's auto-stop flag.
     */
    fun applyConfigurationValue(
        value: CommonBarcodeScannerConfigurationParams,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView,
        context: Context
    ) {
        // The binding is read once and serves the toolbar, flash icon and cancel view branches
        // below.
        val viewBinding = barcodeCameraView.cameraBinding

        // Parameters with no branch here fall through to the empty else and change nothing.
        when (value) {
            CommonBarcodeScannerConfigurationParams.BARCODE_FILTER -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setBarcodeFilter(commonBarcodeCameraConfiguration[value.key] as BarcodeFilter)
                }
            }

            CommonBarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER -> {
                checkIfValuePresented(value) {
                    // Only the List type is checked at runtime by this cast, so elements of
                    // another type pass here and fail later, when the view model uses them.
                    barcodeCameraViewModel.setBarcodeFormatsFilter(commonBarcodeCameraConfiguration[value.key] as List<BarcodeFormat>)
                }
            }

            CommonBarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setAcceptedDocumentFormats(commonBarcodeCameraConfiguration[value.key] as List<BarcodeDocumentFormat>)
                }
            }
            CommonBarcodeScannerConfigurationParams.ENGINE_MODE -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setEngineMode(commonBarcodeCameraConfiguration[value.key] as EngineMode)
                }
            }
            CommonBarcodeScannerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setFlashEnabled(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> {
                checkIfValuePresented(value) {
                    // Kept in this helper instead of being passed to the view or view model;
                    // callers read it back through isPlaySuccessBeep.
                    playSuccessBeep = commonBarcodeCameraConfiguration[value.key] as Boolean
                }
            }
            CommonBarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setOrientationLockMode(commonBarcodeCameraConfiguration[value.key] as CameraOrientationMode)
                }
            }
            CommonBarcodeScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setCameraModule(commonBarcodeCameraConfiguration[value.key] as CameraModule)
                }
            }
            CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR -> {
                checkIfValuePresented(value) {
                    // Boxed values are not converted, so the entry must be a Float. A stored 2f
                    // works, while a stored Int 2 or Double 2.0 throws ClassCastException.
                    barcodeCameraView.setCameraZoomFactor(commonBarcodeCameraConfiguration[value.key] as Float)
                }
            }
            CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setCameraZoomRange(commonBarcodeCameraConfiguration[value.key] as ZoomRange)
                }
            }
            CommonBarcodeScannerConfigurationParams.LOCK_MIN_FOCUS_DISTANCE -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setLockMinFocusDistance(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setCameraPreviewMode(commonBarcodeCameraConfiguration[value.key] as CameraPreviewMode)
                }
            }
            CommonBarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    val color = commonBarcodeCameraConfiguration[value.key] as Int
                    // The context must be an Activity, because any other non-null Context makes
                    // this cast throw. The window is reached only through that Activity.
                    val window: Window? = (context as Activity?)?.window

                    window?.let {
                        // Without this flag the window does not draw the system bar background,
                        // and the statusBarColor set on the next line would not show.
                        it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        it.statusBarColor = color

                        // The light status bar flag exists only from API 23, so older devices get
                        // the bar color without any change to icon contrast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Luminance runs from 0 to 1. White gives 1.0 and switches to dark
                            // icons, while black gives 0.0 and clears the light flag. Other
                            // visibility flags are kept.
                            @Suppress("DEPRECATION")
                            val flags = it.decorView.systemUiVisibility
                            @Suppress("DEPRECATION")
                            it.decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(color) > 0.5) {
                                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            } else {
                                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                            }
                        }
                    }
                    // The toolbar and the permission screen get the same color even when no window
                    // was found above.
                    viewBinding.cameraTopToolbar.setBackgroundColor(color)
                    barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
            }

            // Both parameters lead here, and this branch reads both keys no matter which one
            // triggered it, so applying either one sets both colors. The branch is not wrapped in
            // a presence check, so each color missing from the map falls back to the resource
            // color on the matching line below.
            CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val activeColor = if (commonBarcodeCameraConfiguration.containsKey(
                        CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key
                    )
                ) {
                    commonBarcodeCameraConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }
                val inactiveColor = if (commonBarcodeCameraConfiguration.containsKey(
                        CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key
                    )
                ) {
                    commonBarcodeCameraConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }
                // A ColorStateList uses the first state set that matches. Pressed comes first, so
                // a pressed unchecked icon gets the active color. A checked icon also gets the
                // active color, and any other unchecked icon gets the inactive one. Moving the
                // unchecked entry first would make a pressed unchecked icon inactive.
                val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
                val colors = intArrayOf(activeColor, activeColor, inactiveColor)
                val colorStateList = ColorStateList(states, colors)
                viewBinding.flashIcon.setColorFilter(colorStateList)
                viewBinding.cancelView.setColorFilter(colorStateList, activeColor)
                // The permission screen views take only the plain active color, with no state
                // list, so they do not react to pressed or checked states.
                barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
            }
            CommonBarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setCameraOverlayColor(commonBarcodeCameraConfiguration[value.key] as Int)
                }
            }
            CommonBarcodeScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setFinderLineColor(commonBarcodeCameraConfiguration[value.key] as Int)
                }
            }
            CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setFinderTextHintColor(commonBarcodeCameraConfiguration[value.key] as Int)
                }
            }
            CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setFinderAspectRatio(
                        commonBarcodeCameraConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as AspectRatio
                    )
                }
            }
            CommonBarcodeScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setFinderLineWidth(commonBarcodeCameraConfiguration[value.key] as Int)
                }
            }
            CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    // Replaces the cancel view's text directly through the binding, not through a
                    // setter on the camera view.
                    viewBinding.cancelView.text = commonBarcodeCameraConfiguration[value.key] as String
                }
            }
            CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(value) {
                    // The stored value must be a Bitmap; a drawable or resource id fails the cast.
                    viewBinding.cancelView.setIcon(commonBarcodeCameraConfiguration[value.key] as Bitmap)
                }
            }
            CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.setFinderTextHint(commonBarcodeCameraConfiguration[value.key] as String)
                }
            }
            CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text =
                        commonBarcodeCameraConfiguration[value.key] as String
                }
            }
            CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    barcodeCameraView.permissionBinding.enableCameraBtn.text =
                        commonBarcodeCameraConfiguration[value.key] as String
                }
            }
            CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // One flag drives both the cancel view and the enable-camera button, so the
                    // two cannot differ through this parameter.
                    val isAllCaps = commonBarcodeCameraConfiguration[value.key] as Boolean
                    viewBinding.cancelView.isAllCaps = isAllCaps
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                }
            }
            CommonBarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT -> {
                checkIfValuePresented(value) {
                    // Stored as an Int and passed on unchanged; no unit conversion happens here.
                    val timerInSeconds = commonBarcodeCameraConfiguration[value.key] as Int
                    barcodeCameraViewModel.setAutoCancelTimeout(timerInSeconds)
                }
            }
            CommonBarcodeScannerConfigurationParams.INITIAL_SCAN_TIMEOUT -> {
                checkIfValuePresented(value) {
                    // The cast requires a boxed Long, so a stored Int 500 throws while 500L works,
                    // even though both hold the same number.
                    val ms = commonBarcodeCameraConfiguration[value.key] as Long
                    barcodeCameraViewModel.setInitialScanDelayMs(ms)
                }
            }
            CommonBarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMinimumTextLength(commonBarcodeCameraConfiguration[value.key] as Int)
                }
            }
            CommonBarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMaximumTextLength(commonBarcodeCameraConfiguration[value.key] as Int)
                }
            }
            CommonBarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMinimum1DQuietZoneSize(commonBarcodeCameraConfiguration[value.key] as Int)
                }
            }
            CommonBarcodeScannerConfigurationParams.GS1_DECODING_ENABLED -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setGs1DecodingEnabled(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(
                        commonBarcodeCameraConfiguration[value.key] as List<MSIPlesseyChecksumAlgorithm>
                    )
                }
            }
            CommonBarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setStripCheckDigits(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.LOW_POWER_MODE -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setLowPowerMode(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.CODE_DENSITY -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setCodeDensity(commonBarcodeCameraConfiguration[value.key] as BarcodeDensity)
                }
            }
            CommonBarcodeScannerConfigurationParams.DECODE_STACKS_1D -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setDecodeStacks1D(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.USE_IATA_2_OF_5_CHECKSUM -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setUseIata2Of5Checksum(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.USE_INDUSTRIAL_2_OF_5_CHECKSUM -> {
                checkIfValuePresented(value) {
                    barcodeCameraViewModel.setUseIndustrial2Of5Checksum(commonBarcodeCameraConfiguration[value.key] as Boolean)
                }
            }
            CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION -> {
                // The parameter passed here is the same one as value, so the check uses this
                // branch's own key.
                checkIfValuePresented(CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION) {
                    if(commonBarcodeCameraConfiguration.containsKey(value.key)){
                        val configuration = (commonBarcodeCameraConfiguration[value.key] as SelectionOverlayConfiguration)
                        // The overlay flag drives both the view and the view model. With the
                        // overlay enabled, auto-stop on success is turned off and the detection
                        // interval is set to 0. For example, overlayEnabled true calls
                        // setAutoStopOnSuccess(false) and setSuccessfulDetectionInterval(0).
                        // Setting it to false calls setAutoStopOnSuccess(true) and leaves the
                        // interval as it was.
                        barcodeCameraView.isSelectionOverlayEnabled = configuration.overlayEnabled
                        barcodeCameraViewModel.automaticSelectionEnabled = configuration.automaticSelectionEnabled
                        barcodeCameraViewModel.setAutoStopOnSuccess(!configuration.overlayEnabled)
                        if (configuration.overlayEnabled) {
                            barcodeCameraView.setSuccessfulDetectionInterval(0)
                        }
                        // These four colors and the text format are always set from the
                        // configuration object. The three highlighted colors below are nullable
                        // and are set only when non-null.
                        barcodeCameraView.setSelectionOverlayTextColor(configuration.textColor)
                        barcodeCameraView.setSelectionOverlayTextFormat(configuration.textFormat)
                        barcodeCameraView.setSelectionOverlayTextContainerColor(configuration.textContainerColor)
                        barcodeCameraView.setSelectionOverlayPolygonColor(configuration.polygonColor)
                        // A null highlighted color skips its setter, so the view keeps whatever
                        // highlighted color it already had.
                        configuration.highlightedTextColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedTextColor(it)
                        }
                        configuration.highlightedTextContainerColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it)
                        }
                        configuration.highlightedPolygonColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it)
                        }
                    } else {
                        barcodeCameraViewModel.setAutoStopOnSuccess(true)
                    }
                }
            }
            else -> {}
        }
    }

    // Runs the block only when the configuration holds an entry for the key; returns true then, otherwise null.
    fun checkIfValuePresented(value: CommonBarcodeScannerConfigurationParams, block: (Any) -> Unit) : Boolean? {
        // Only key presence is tested, so this check is true for a key in the map whatever value
        // is stored under it.
        val containsKey = commonBarcodeCameraConfiguration.containsKey(value.key)
        return if (containsKey) {
            // The block receives the Boolean presence flag, not the stored value, which is why
            // every branch reads the map again inside its block. Callers in this file ignore both
            // the argument and the true or null result.
            block(containsKey)
            containsKey
        } else {
            null
        }
    }
}

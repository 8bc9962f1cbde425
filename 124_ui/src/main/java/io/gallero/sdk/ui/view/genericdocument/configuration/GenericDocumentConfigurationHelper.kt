/*
 * Applies a caller-supplied map of UI settings, keyed by each
 * GenericDocumentRecognizerConfigurationParams key, to the generic document camera screen, its
 * field list bottom sheet, its view model and its shared screen configuration. The caller stores
 * the map with setConfiguration first, then calls applyConfigurationValue once per parameter. Each
 * call looks up only that parameter's key, casts the stored value to the type the target expects
 * and pushes it into the matching view, view-model property or configuration field. Most
 * parameters are skipped when their key is absent. The button-tint and details-color parameters
 * instead fall back to colors from resources or the theme.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/**
 * Helper class that provides customization for the Generic Document Recognition SDK UI screens
 */
class GenericDocumentConfigurationHelper {

    /**
     * Holds raw values whose runtime type must match the cast used in applyConfigurationValue for
     * that key. A mismatch, such as a Long where an Int is read, throws ClassCastException when
     * that parameter is applied.
     */
    private var configuration: Map<String, Any> = HashMap()

    /**
     * Method that set up configuration of Generic Document Screen
     */
    fun setConfiguration(map: Map<String, Any>) {
        // Replaces the whole map rather than merging, so keys from an earlier call are gone
        // afterwards. It must run before applyConfigurationValue, which reads this field on every
        // call.
        this.configuration = map
    }

    /**
     * Method that based on set up configuration values apply the UI screen customizations
     */
    internal fun applyConfigurationValue(
        value: GenericDocumentRecognizerConfigurationParams,
        cameraViewModel: GenericDocumentCameraViewModel,
        cameraView: GenericDocumentCameraView,
        fieldListView: GenericDocumentFieldListView,
        screenConfiguration: GenericDocumentViewConfiguration,
        context: Context
    ) {
        // The apply receiver is the camera view's binding, so the bare names below
        // (cameraTopToolbar, flashIcon, cancelView, finderOverlay) are views of that binding.
        cameraView.binding.apply {
            when (value) {
                GenericDocumentRecognizerConfigurationParams.FLASH_ENABLED -> {
                    checkIfValuePresented(value) {
                        val flashEnabled = configuration[value.key] as Boolean
                        // copy keeps every other camera state field and changes only the flash
                        // flag. If the state has no value yet, the ?. call yields null and the
                        // state stays null.
                        cameraViewModel.cameraState.value = cameraViewModel.cameraState.value?.copy(flashEnabled = flashEnabled)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(value) {
                        cameraView.orientationLockMode =
                                configuration[GenericDocumentRecognizerConfigurationParams.ORIENTATION_LOCK_MODE.key] as CameraOrientationMode
                    }
                }
                GenericDocumentRecognizerConfigurationParams.CAMERA_MODULE -> {
                    checkIfValuePresented(value) {
                        cameraView.recognizerBinding.rtu.cameraModule =
                                (configuration[GenericDocumentRecognizerConfigurationParams.CAMERA_MODULE.key] as CameraModule)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                    checkIfValuePresented(value) {
                        cameraView.recognizerBinding.rtu.cameraPreviewMode =
                                (configuration[GenericDocumentRecognizerConfigurationParams.CAMERA_PREVIEW_MODE.key] as CameraPreviewMode)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(value) {
                        val color = (configuration[value.key] as Int)
                        // The cast requires the passed context to be an Activity, because the
                        // status bar color is set on its window.
                        val window = (context as Activity).window
                        window?.apply {
                            addFlags(
                                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                            )
                            statusBarColor = color
                        }

                        // Light status bar icons need API 23 (M) or later, so older devices only
                        // get the color change above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Luminance runs from 0 (black) to 1 (white). A white bar at 1.0
                            // passes this test and gets dark icons, while a dark navy near 0.02
                            // keeps the existing visibility flags. The assignment replaces all
                            // systemUiVisibility flags with this single one.
                            if (ColorUtils.calculateLuminance(color) > 0.5) {
                                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }

                        cameraTopToolbar.setBackgroundColor(color)
                        cameraView.permissionBinding.root.setBackgroundColor(color)
                    }
                }
                // Both parameters share one branch because each rebuilds the full state list from
                // both keys. Applying either one therefore gives the same result, with any missing
                // color taken from the SDK's accent or inactive color resources.
                GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR, GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor = if (configuration.containsKey(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }
                    val inActiveColor = if (configuration.containsKey(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // A ColorStateList uses the first entry whose states match. A pressed button
                    // gets the active color, a checked button gets the active color, and any other
                    // button (unchecked) gets the inactive color.
                    val colorStates = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    // Colors line up by index with colorStates above, so the two arrays must keep
                    // the same length and order.
                    val colors = intArrayOf(activeColor, activeColor, inActiveColor)
                    val colorStateList = ColorStateList(colorStates, colors)

                    // color for tool buttons
                    flashIcon.setColorFilter(colorStateList)
                    cancelView.setColorFilter(colorStateList, activeColor)

                    // color for permissions
                    cameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    // The camera permission screen shows no pressed or checked states, so its
                    // texts and icon take only the plain active color.
                    cameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                GenericDocumentRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setOverlayColor(
                                configuration[GenericDocumentRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR.key] as Int)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FINDER_LINE_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setStrokeColor(
                                configuration[GenericDocumentRecognizerConfigurationParams.FINDER_LINE_COLOR.key] as Int)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setStrokeWidth(
                                configuration[GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH.key] as Int)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        cancelView.text = (configuration[value.key] as String)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_ICON -> {
                    checkIfValuePresented(value) {
                        cancelView.setIcon(configuration[value.key] as Int)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    checkIfValuePresented(value) {
                        cameraView.permissionBinding.cameraPermissionDescription.text =
                                configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        cameraView.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        fieldListView.binding.genericDocumentClearButton.text = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.START_SCANNING_TITLE -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.startScanningText = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        fieldListView.binding.genericDocumentSubmitButton.text = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                    // A missing key reads as null, so the safe cast falls through to the theme's
                    // details background color; a present value must be an Int.
                    val backgroundColor = configuration[value.key] as Int? ?: getColor(context, R.attr.details_color_background)

                    fieldListView.setBottomSheetBackgroundColor(backgroundColor)
                }
                GenericDocumentRecognizerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                    val primaryColor = configuration[value.key] as Int? ?: getColor(context, R.attr.details_color_primary)

                    // The primary color goes both into the shared screen configuration and
                    // directly onto the bottom sheet, so views that read the configuration later
                    // use the same value.
                    screenConfiguration.primaryColor = primaryColor
                    fieldListView.setBottomSheetPrimaryColor(primaryColor)
                }
                GenericDocumentRecognizerConfigurationParams.DETAILS_ACTION_COLOR -> {
                    val actionColor = configuration[value.key] as Int? ?: getColor(context, R.attr.details_color_accent)
                    // Keeps the RGB of the action color but sets alpha to DISABLED_SUBMIT_ALPHA.
                    // For example, 0xFF2196F3 becomes 0x642196F3, since 100 is 0x64.
                    val disabledColor = Color.argb(DISABLED_SUBMIT_ALPHA, Color.red(actionColor), Color.green(actionColor), Color.blue(actionColor))
                    // The disabled state comes first because the empty state set matches every
                    // state. Placed first, it would hide the disabled entry.
                    val stateList = ColorStateList(
                        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()), intArrayOf(disabledColor, actionColor)
                    )
                    fieldListView.binding.genericDocumentSubmitButton.setTextColor(stateList)
                    fieldListView.binding.genericDocumentClearButton.setTextColor(stateList)
                }
                GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT_COLOR -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.setFieldCountTextColor(configuration[value.key] as Int)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.hrsLevelHighColor = configuration[value.key] as Int
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.hrsLevelModerateColor = configuration[value.key] as Int
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.hrsLevelLowColor = configuration[value.key] as Int
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.hrsTextColor = configuration[value.key] as Int
                    }
                }
                GenericDocumentRecognizerConfigurationParams.TIP_TEXT_COLOR -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.scanningTipTextColor = configuration[value.key] as Int
                    }
                }
                GenericDocumentRecognizerConfigurationParams.TIP_BACKGROUND_COLOR -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.scanningTipBackgroundColor = configuration[value.key] as Int
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.fieldsCountTipText = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.CONFIDENCE_VALUE -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.hrsInitialValue = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.SCAN_BACK_SIDE_TITLE -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.scanBackSideTipText = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.SCAN_FRONT_SIDE_TITLE -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.scanFrontSideTipText = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.SCANNED_EVERYTHING_TITLE -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.scannedEverythingTipText = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.IMAGE_TITLE -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.imageFallbackTipText = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.NO_DATA_TITLE -> {
                    checkIfValuePresented(value) {
                        screenConfiguration.noDataTipText = configuration[value.key] as String
                    }
                }
                GenericDocumentRecognizerConfigurationParams.ACCEPTED_DOCUMENT_TYPES -> {
                    checkIfValuePresented(value) {
                        // Expects an ArrayList of RootDocumentType. The cast is unchecked, so
                        // element types are not verified here.
                        @Suppress("UNCHECKED_CAST")
                        cameraViewModel.setAcceptedDocumentTypes(configuration[value.key] as ArrayList<RootDocumentType>)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR -> {
                    checkIfValuePresented(value) {
                        // The value must be boxed as a Double. An Int or Float in the map fails
                        // this cast.
                        cameraViewModel.blurriness = (configuration[value.key] as Double)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(value) {
                        val isCaps = configuration[value.key] as Boolean
                        fieldListView.binding.genericDocumentClearButton.isAllCaps = isCaps
                        fieldListView.binding.genericDocumentSubmitButton.isAllCaps = isCaps
                        cameraView.permissionBinding.enableCameraBtn.isAllCaps = isCaps
                        // The same flag is applied to all four text buttons, so they cannot be set
                        // to different caps styles through this parameter.
                        cancelView.isAllCaps = isCaps
                    }
                }
                GenericDocumentRecognizerConfigurationParams.FIELDS_DISPLAY_CONFIGURATION -> {
                    checkIfValuePresented(value) {
                        @Suppress("UNCHECKED_CAST")
                        val fieldsMap = configuration[value.key] as HashMap<String, FieldProperties>
                        // putAll merges into the existing map. Entries under keys in the supplied
                        // map are overwritten, and all other entries stay.
                        screenConfiguration.fieldsDisplayMap.putAll(fieldsMap)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.DOCUMENTS_DISPLAY_CONFIGURATION -> {
                    checkIfValuePresented(value) {
                        @Suppress("UNCHECKED_CAST")
                        val documentsMap = configuration[value.key] as HashMap<String, DocumentProperties>
                        screenConfiguration.documentDisplayMap.putAll(documentsMap)
                    }
                }
                GenericDocumentRecognizerConfigurationParams.EXCLUDED_FIELD_TYPES -> {
                    checkIfValuePresented(value) {
                        @Suppress("UNCHECKED_CAST")
                        val excludedFields = configuration[value.key] as HashSet<String>
                        // The same set goes both to the scanner and to the screen configuration,
                        // so the excluded field types are handled by both from one parameter.
                        cameraViewModel.scanner.setExcludedFieldTypes(excludedFields)
                        screenConfiguration.setExcludedFields(excludedFields)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Resolves a theme attribute to a color in two steps. It reads the attribute's resource id
     * from the context's theme, then loads that color resource.
     */
    @SuppressLint("Recycle")
    private fun getColor(context: Context, colorAttr: Int): Int {
        // The array holds one attribute, so its value is read at index 0 below.
        val ta = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val themeColor = try {
            // The default is 0 when the theme does not resolve the attribute to a resource
            // reference.
            ta.getResourceId(0, 0)
        } finally {
            // finally recycles the typed array even if reading it throws, before the color is
            // looked up.
            ta.recycle()
        }
        return ContextCompat.getColor(context, themeColor)
    }

    /**
     * Runs block only when the parameter's key exists in the configuration. The value of an
     * existing key can still be null, and then the non-null casts inside the blocks throw.
     */
    private fun checkIfValuePresented(
        value: GenericDocumentRecognizerConfigurationParams,
        block: (Any) -> Unit
    ): Boolean? {
        // takeIf turns false into null, so also and block run only for true. The block receives
        // that true, not the configured value, which is why each block reads the map itself. The
        // method returns true when the block ran and null otherwise.
        return configuration.containsKey(value.key).takeIf { it }?.also {
            block(it)
        }
    }

    companion object {
        /**
         * Alpha on a 0 to 255 scale for disabled details buttons; 100 is about 39% opaque.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }
}

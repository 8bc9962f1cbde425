/*
 * Copies caller-supplied settings from a key-to-value map onto the generic document camera screen:
 * the camera view and its bindings, the camera permission prompt, the field list view and its
 * configuration object, and the camera ViewModel. A caller first stores the map with
 * setConfiguration, then calls applyConfigurationValue once for each
 * GenericDocumentRecognizerConfigurationParams entry it wants applied. Each call looks up that
 * entry's key and casts the raw value to the type the target setter takes. Most entries change
 * nothing when their key is absent, but the top bar button colors and the three details colors are
 * always applied, falling back to SDK color resources or to theme attributes that getColor
 * resolves.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

/**
 * The helper class that applies {@see GenericDocumentRecognizerConfigurationParams} values
 * to the camera views, the field list view and the camera ViewModel.
 */
class GenericDocumentConfigurationHelper {

    companion object {
        /**
         * Alpha given to the submit button's text when the button is disabled, on the 0 to 255
         * scale that Color.argb uses, so disabled text keeps the action color's hue at partial
         * opacity.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }

    /**
     * Starts as an empty map, so applying any entry before setConfiguration is called either does
     * nothing or applies the fallback colors. Values are read only when applyConfigurationValue
     * runs, so replacing the map later does not change views that have already been configured.
     */
    internal var configuration: Map<String, Any> = hashMapOf<String, Any>()

    /**
     * Stores the given map by reference, replacing the previous one. Nothing is applied here;
     * applyConfigurationValue must be called afterwards for each parameter.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }

    /**
     * Apply configuration value to one or many views or ViewModels.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun applyConfigurationValue(
        value: GenericDocumentRecognizerConfigurationParams,
        cameraViewModel: GenericDocumentCameraViewModel,
        cameraView: GenericDocumentCameraView,
        fieldListView: GenericDocumentFieldListView,
        context: Context
    ) {
        // The camera view's binding is fetched once and reused by the branches that style the
        // toolbar, the cancel view and the finder overlay.
        val binding = cameraView.binding

        // Each branch reads the value stored under the parameter's own key and casts it to the
        // setter's type. A value of the wrong type, or a key that is present but mapped to null,
        // makes the cast throw instead of being skipped.
        when (value) {
            GenericDocumentRecognizerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    cameraViewModel.setFlashEnabled(configuration[value.key] as Boolean)
                }
            }
            GenericDocumentRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    cameraView.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                }
            }
            GenericDocumentRecognizerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    cameraView.setCameraModule(configuration[value.key] as CameraModule)
                }
            }
            GenericDocumentRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(value) {
                    cameraView.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                }
            }
            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    binding.cameraTopToolbar.setBackgroundColor(configuration[value.key] as Int)
                }
            }
            // Either of the two keys leads here, and both colors are rebuilt each time, so the
            // result does not depend on which of the two parameters is applied first. A missing
            // key falls back to an SDK color resource, and unlike most branches this one runs even
            // when neither key is set.
            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                // We have to handle indirect dependency of this two configuration values.
                val topBarButtonsColor =
                    if (configuration.containsKey(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key))
                        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    else
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                val topBarButtonsInactiveColor =
                    if (configuration.containsKey(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    else
                        ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                // ColorStateList picks the first state set that matches, so the order matters. A
                // pressed or selected button gets the active color, and a button that is neither
                // gets the inactive color through the not-selected entry.
                val colorStateList =
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_selected),
                            intArrayOf(-android.R.attr.state_selected)
                        ),
                        intArrayOf(
                            topBarButtonsColor,
                            topBarButtonsColor,
                            topBarButtonsInactiveColor
                        )
                    )

                binding.flashIcon.setColorFilter(colorStateList)
                binding.cancelView.setColorFilter(colorStateList, topBarButtonsColor)
                // The permission prompt's text, button and icon use only the active color, not the
                // state list, so they never show the inactive color.
                cameraView.permissionBinding.cameraPermissionDescription
                    .setTextColor(topBarButtonsColor)
                cameraView.permissionBinding.enableCameraBtn.setTextColor(topBarButtonsColor)
                cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                    topBarButtonsColor
                )
            }
            GenericDocumentRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setStrokeColor(configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    binding.cancelView.setText(configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(value) {
                    // The value must be an Int resource id, which is handed unchanged to the
                    // cancel view's drawable setter.
                    binding.cancelView.setImageDrawableResource(configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    cameraView.permissionBinding.cameraPermissionDescription.text =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    cameraView.permissionBinding.enableCameraBtn.text =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    val clearBtn = fieldListView.binding.genericDocumentClearButton
                    clearBtn.text = (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.START_SCANNING_TITLE -> {
                checkIfValuePresented(value) {
                    // Unlike the clear and submit button titles, which are written straight onto
                    // their buttons, this title and the other texts and colors below are only
                    // stored on the field list view's configuration object.
                    fieldListView.configuration.startScanningTitle =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    val submitBtn = fieldListView.binding.genericDocumentSubmitButton
                    submitBtn.text = (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                // The nullable cast turns a missing key into null, which selects the theme
                // attribute instead. A present value that is not an Int still throws. The same
                // pattern is used by the other two details colors.
                val color = (configuration[value.key] as Int?)
                    ?: getColor(context, R.attr.details_color_background)
                fieldListView.setBottomSheetBackgroundColor(color)
            }
            GenericDocumentRecognizerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                val color = (configuration[value.key] as Int?)
                    ?: getColor(context, R.attr.details_color_primary)
                fieldListView.setBottomSheetPrimaryColor(color)
            }
            GenericDocumentRecognizerConfigurationParams.DETAILS_ACTION_COLOR -> {
                val color = (configuration[value.key] as Int?)
                    ?: getColor(context, R.attr.details_color_accent)
                // The first entry matches disabled buttons, and the empty state set matches any
                // state, so it has to come last. For example, an action color of 0xFF2196F3 gives
                // disabled text 0x642196F3: the RGB values are kept and the alpha becomes 100,
                // which is 0x64.
                fieldListView.binding.genericDocumentSubmitButton
                    .setTextColor(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf()
                            ),
                            intArrayOf(
                                Color.argb(
                                    DISABLED_SUBMIT_ALPHA,
                                    Color.red(color),
                                    Color.green(color),
                                    Color.blue(color)
                                ),
                                color
                            )
                        )
                    )
            }
            GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldsCountTextColor =
                        (configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceHighColor =
                        (configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceModerateColor =
                        (configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceLowColor =
                        (configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceTextColor =
                        (configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.TIP_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.tipTextColor =
                        (configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.TIP_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.tipBackgroundColor =
                        (configuration[value.key] as Int)
                }
            }
            GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldsCountText =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.CONFIDENCE_VALUE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.confidenceValue =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.SCAN_BACK_SIDE_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.scanBackSideTitle =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.SCAN_FRONT_SIDE_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.scanFrontSideTitle =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.SCANNED_EVERYTHING_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.scannedEverythingTitle =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.IMAGE_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.imageTitle =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.NO_DATA_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.noDataTitle =
                        (configuration[value.key] as String)
                }
            }
            GenericDocumentRecognizerConfigurationParams.ACCEPTED_DOCUMENT_TYPES -> {
                checkIfValuePresented(value) {
                    // Only the ArrayList class is checked by this cast, not its element type. A
                    // list of the wrong element type passes here and fails only where an element
                    // is read as RootDocumentType. Any other List implementation makes the cast
                    // throw.
                    cameraViewModel.setAcceptedDocumentTypes(configuration[value.key] as ArrayList<RootDocumentType>)
                }
            }
            GenericDocumentRecognizerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR -> {
                checkIfValuePresented(value) {
                    // A boxed number is not converted by the cast, so a Double such as 0.5 stored
                    // under this key throws. The map must hold a Float such as 0.5f.
                    cameraViewModel.setSharpnessAcceptanceFactor(configuration[value.key] as Float)
                }
            }
            GenericDocumentRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // One flag controls four buttons across the camera view, the permission prompt
                    // and the field list, so they cannot be set to different capitalisation here.
                    val allCaps = configuration[value.key] as Boolean
                    binding.cancelView.isAllCaps = allCaps
                    cameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    fieldListView.binding.genericDocumentClearButton.isAllCaps = allCaps
                    fieldListView.binding.genericDocumentSubmitButton.isAllCaps = allCaps
                }
            }
            GenericDocumentRecognizerConfigurationParams.FIELDS_DISPLAY_CONFIGURATION -> {
                checkIfValuePresented(value) {
                    // putAll merges into the existing map instead of replacing it. Entries under
                    // keys that are already present are overwritten, and all other existing
                    // entries stay. The value must be a HashMap or a subclass of it, and, as with
                    // the document types, the value type is not checked here.
                    fieldListView.configuration.fieldsDisplayMap
                        .putAll(configuration[value.key] as HashMap<String, FieldProperties>)
                }
            }
            GenericDocumentRecognizerConfigurationParams.DOCUMENTS_DISPLAY_CONFIGURATION -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.documentDisplayMap
                        .putAll(configuration[value.key] as HashMap<String, DocumentProperties>)
                }
            }
            GenericDocumentRecognizerConfigurationParams.EXCLUDED_FIELD_TYPES -> {
                checkIfValuePresented(value) {
                    val excludedFieldTypes =
                        (configuration[value.key] as HashSet<String>)
                    // The same set instance goes to both the scanner and the field list
                    // configuration, so a later change to it through either one is visible to the
                    // other.
                    cameraViewModel.scanner.excludedFieldTypes = excludedFieldTypes
                    fieldListView.configuration.excludedFields = excludedFieldTypes
                }
            }
            else -> {
            }
        }
    }

    /**
     * Resolves the color resource referenced by the given theme attribute.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        // Reads a single attribute from the context's theme, so the attribute's value is at index
        // 0.
        val typedValue = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorResId = try {
            // The default of 0 is returned when the theme value is not a resource reference.
            // ContextCompat.getColor then has no valid resource to resolve.
            typedValue.getResourceId(0, 0)
        }
        finally {
            // Recycling in finally returns the TypedArray even if reading the id throws, and it
            // must happen before the array is discarded.
            typedValue.recycle()
        }
        // Resolves the resource id to a concrete ARGB color through the context, so a color with
        // theme-dependent variants follows the current configuration.
        return ContextCompat.getColor(
            context,
            colorResId
        )
    }

    /**
     * Helper method to check if value occurs in configuration map. If it does so apply the callback.
     */
    private fun checkIfValuePresented(
        configurationParams: GenericDocumentRecognizerConfigurationParams,
        assignCallback: (Any) -> Unit
    ): Boolean? {
        // Presence means only that the key exists. A key mapped to null counts as present, so the
        // callback runs and its non-null cast then throws.
        val presented = configuration.containsKey(configurationParams.key)
        return if (presented) {
            // The argument passed to the callback is the presence flag, which is always true here,
            // and not the configured value. Every callback ignores it and reads the map itself.
            assignCallback(presented)
            presented
        } else {
            // The result is true when the callback ran and null when the key is absent. The caller
            // in this class does not use it.
            null
        }
    }

}

/*
 * Carries a screen's JSON configuration and a native configuration to a document data camera
 * screen, writing each listed value onto the camera view, its view model, the field list view and
 * a shared DocumentDataViewConfiguration. setConfiguration stores both configurations, and
 * applyConfigurationValue later reads them. If no configuration was stored, both parameter lists
 * are empty and nothing is changed. Each configuration's getIterator decides which parameters are
 * applied. Each branch then reads the matching property, converts it with toSdk where needed and
 * writes it to a view or a screen configuration field. All JSON parameters are handled before the
 * native ones, so a native value written to the same view replaces the JSON one.
 */
package io.gallero.sdk.ui.view.documentdata.configuration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraView
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraViewModel
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeParam
import io.gallero.sdk.ui.view.documentdata.configuration.json.getIterator
import io.gallero.sdk.ui.view.documentdata.configuration.json.toSdk
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListView
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataViewConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerParameter
import io.gallero.sdk.ui.view.genericdocument.configuration.json.getIterator
import kotlin.math.roundToInt

/**
 * Holds the two configurations between the setConfiguration and applyConfigurationValue calls.
 * Calling setConfiguration again replaces both, so one instance can be pointed at new values
 * before applying again.
 */
class DocumentDataConfigurationHelper {

    /**
     * Null means no JSON parameters are applied, because the iterator falls back to an empty list.
     */
    private var config: GenericDocumentRecognizerJsonConfiguration? = null
    /**
     * Null means no native parameters are applied, the same way as for the JSON configuration.
     */
    private var nativeConfig: DocumentDataExtractorNativeConfiguration? = null

    /**
     * Replaces both references together, and a null argument clears that configuration. Nothing is
     * applied until applyConfigurationValue runs.
     */
    fun setConfiguration(
        config: GenericDocumentRecognizerJsonConfiguration?,
        nativeConfig: DocumentDataExtractorNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Each branch expects its property to be non-null whenever its parameter is listed; a null
     * property reached through !! throws NullPointerException. The Details color branches are the
     * exception and fall back to theme attributes. When TopBarBackgroundColor is listed, context
     * must be an Activity.
     */
    internal fun applyConfigurationValue(
        cameraViewModel: DocumentDataCameraViewModel,
        cameraView: DocumentDataCameraView,
        fieldListView: DocumentDataFieldListView,
        screenConfiguration: DocumentDataViewConfiguration,
        context: Context
    ) {
        // The same list drives the loop and the contains checks in the top bar button color
        // branch.
        val jsonConfig = config?.getIterator() ?: listOf()
        val nativeParameters = this.nativeConfig?.getIterator() ?: listOf()

        val binding = cameraView.binding
        jsonConfig.forEach { param ->
            when (param) {
                GenericDocumentRecognizerParameter.FlashEnabled -> {
                    cameraViewModel.setFlashEnabled(config?.flashEnabled!!)
                }

                GenericDocumentRecognizerParameter.OrientationLockMode -> {
                    // If toSdk yields null for this mode, the camera keeps its current orientation
                    // setting.
                    config?.orientationLockMode!!.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
                }

                GenericDocumentRecognizerParameter.CameraModule -> {
                    cameraView.setCameraModule(config?.cameraModule!!.toSdk())
                }

                GenericDocumentRecognizerParameter.TopBarBackgroundColor -> {
                    val topBarBackgroundColor = config?.topBarBackgroundColor!!.toSdk()

                    // The cast throws ClassCastException when context is not an Activity, such as
                    // an application context.
                    val window = (context as Activity).window
                    // The window draws the status bar background only while this flag is set, so
                    // statusBarColor takes effect only after it.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = topBarBackgroundColor
                    // The light status bar flag exists only from API 23. A luminance above 0.5
                    // means a light background, which needs dark status icons. Other
                    // systemUiVisibility flags already set are kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5) {
                        window?.decorView?.run { systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
                    }

                    // The toolbar and the camera permission screen get the same color as the
                    // status bar.
                    binding.cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
                    cameraView.permissionBinding.root.setBackgroundColor(topBarBackgroundColor)
                }

                // Both parameters share one branch that builds both colors. If both are listed, it
                // runs twice with the same result. A color that is not listed falls back to a
                // library color resource; for example, with only the inactive color given, the
                // active tint is gallero_sdk_colorAccent.
                GenericDocumentRecognizerParameter.TopBarButtonsActiveColor,
                GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor -> {
                    val activeTintColor = if (jsonConfig.contains(GenericDocumentRecognizerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(cameraView.context, R.color.gallero_sdk_colorAccent)
                    }

                    val inactiveTintColor = if (jsonConfig.contains(GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(cameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // A ColorStateList uses the first entry whose states match, so a pressed icon
                    // gets the active color even while unchecked. Only unchecked, unpressed icons
                    // get the inactive color.
                    val iconTint = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ), intArrayOf(
                            activeTintColor,
                            activeTintColor,
                            inactiveTintColor
                        )
                    )

                    binding.flashIcon.setColorFilter(iconTint)
                    binding.cancelView.setColorFilter(iconTint, activeTintColor)

                    // The permission screen's text, button text and icon use only the active
                    // color, never the inactive one.
                    cameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeTintColor)
                    cameraView.permissionBinding.enableCameraBtn.setTextColor(activeTintColor)
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeTintColor)
                }

                GenericDocumentRecognizerParameter.CameraOverlayColor -> {
                    binding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                }

                GenericDocumentRecognizerParameter.FinderLineColor -> {
                    binding.finderOverlay.setStrokeColor(config?.finderLineColor!!.toSdk())
                }

                // Any fraction is dropped before the conversion to pixels. For example, a width of
                // 2.7 becomes 2 dp, which is 6 px at a display density of 3.0.
                GenericDocumentRecognizerParameter.FinderLineWidth -> {
                    // The width is given in whole dp and converted to pixels
                    binding.finderOverlay.setStrokeWidth(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config?.finderLineWidth!!.toInt().toFloat(),
                        binding.finderOverlay.context.resources.displayMetrics
                    ).roundToInt())
                }

                // This branch and the ones below it up to the tip colors only store values on
                // screenConfiguration. No view is changed here.
                GenericDocumentRecognizerParameter.FieldsCountTextColor -> {
                    screenConfiguration.fieldsCountTextColor = config?.fieldsCountTextColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceHighColor -> {
                    screenConfiguration.fieldConfidenceHighColor = config?.fieldConfidenceHighColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceModerateColor -> {
                    screenConfiguration.fieldConfidenceModerateColor = config?.fieldConfidenceModerateColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceLowColor -> {
                    screenConfiguration.fieldConfidenceLowColor = config?.fieldConfidenceLowColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.FieldConfidenceTextColor -> {
                    screenConfiguration.fieldConfidenceTextColor = config?.fieldConfidenceTextColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.TipTextColor -> {
                    screenConfiguration.tipTextColor = config?.tipTextColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.TipBackgroundColor -> {
                    screenConfiguration.tipBackgroundColor = config?.tipBackgroundColor!!.toSdk()
                }

                GenericDocumentRecognizerParameter.DetailsBackgroundColor -> {
                    // Unlike most branches, this uses a safe call: a null property gives the
                    // theme's details_color_background instead of throwing.
                    val bgColor = config?.detailsBackgroundColor?.toSdk() ?: getColor(context, R.attr.details_color_background)
                    fieldListView.setBottomSheetBackgroundColor(bgColor)
                }

                GenericDocumentRecognizerParameter.DetailsPrimaryColor -> {
                    // The resolved color is both stored on the screen configuration and applied to
                    // the bottom sheet right away.
                    val primaryColor = config?.detailsPrimaryColor?.toSdk() ?: getColor(context, R.attr.details_color_primary)
                    screenConfiguration.primaryColor = primaryColor
                    fieldListView.setBottomSheetPrimaryColor(primaryColor)
                }

                GenericDocumentRecognizerParameter.DetailsActionColor -> {
                    // Disabled text keeps the accent's red, green and blue but uses alpha 100 of
                    // 255. For example, 0xFF2196F3 becomes 0x642196F3 when disabled. The empty
                    // state array matches every state, so it must stay last as the fallback.
                    val accentColor = config?.detailsActionColor?.toSdk() ?: getColor(context, R.attr.details_color_accent)

                    fieldListView.binding.documentDataSubmitButton.setTextColor(
                        ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf()
                        ),
                        intArrayOf(
                            Color.argb(
                                DISABLED_SUBMIT_ALPHA,
                                Color.red(accentColor),
                                Color.green(accentColor),
                                Color.blue(accentColor)
                            ),
                            accentColor
                        )
                    ))

                    // The clear button gets the same two-state list as the submit button, built
                    // from the same accent color.
                    fieldListView.binding.documentDataClearButton.setTextColor(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf()
                            ),
                            intArrayOf(
                                Color.argb(
                                    DISABLED_SUBMIT_ALPHA,
                                    Color.red(accentColor),
                                    Color.green(accentColor),
                                    Color.blue(accentColor)
                                ),
                                accentColor
                            )
                        ))
                }

                GenericDocumentRecognizerParameter.CancelButtonTitle -> {
                    binding.cancelView.setText(config?.cancelButtonTitle!!)
                }

                GenericDocumentRecognizerParameter.ClearButtonTitle -> {
                    fieldListView.binding.documentDataClearButton.text = config?.clearButtonTitle!!
                }

                GenericDocumentRecognizerParameter.SubmitButtonTitle -> {
                    fieldListView.binding.documentDataSubmitButton.text = config?.submitButtonTitle!!
                }

                GenericDocumentRecognizerParameter.FieldsCountText -> {
                    screenConfiguration.fieldsCountText = config?.fieldsCountText!!
                }

                GenericDocumentRecognizerParameter.ConfidenceValue -> {
                    screenConfiguration.confidenceValue = config?.confidenceValue!!
                }

                GenericDocumentRecognizerParameter.ScanBackSideTitle -> {
                    screenConfiguration.scanBackSideTitle = config?.scanBackSideTitle!!
                }

                GenericDocumentRecognizerParameter.ScanFrontSideTitle -> {
                    screenConfiguration.scanFrontSideTitle = config?.scanFrontSideTitle!!
                }

                GenericDocumentRecognizerParameter.StartScanningTitle -> {
                    screenConfiguration.startScanningTitle = config?.startScanningTitle!!
                }

                GenericDocumentRecognizerParameter.ScannedEverythingTitle -> {
                    screenConfiguration.scannedEverythingTitle = config?.scannedEverythingTitle!!
                }

                GenericDocumentRecognizerParameter.EnableCameraButtonTitle -> {
                    cameraView.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle!!
                }

                GenericDocumentRecognizerParameter.EnableCameraExplanationText -> {
                    cameraView.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText!!
                }

                GenericDocumentRecognizerParameter.ImageTitle -> {
                    screenConfiguration.imageTitle = config?.imageTitle!!
                }

                GenericDocumentRecognizerParameter.NoDataTitle -> {
                    screenConfiguration.noDataTitle = config?.noDataTitle!!
                }

                GenericDocumentRecognizerParameter.AcceptedDocumentTypes -> {
                    // Each configured type is converted with toSdk, and the view model receives
                    // the whole converted list in the configured order.
                    cameraViewModel.setAcceptedDocumentTypes(config?.acceptedDocumentTypes!!.map { it.toSdk() })
                }

                GenericDocumentRecognizerParameter.FieldsDisplayConfiguration -> {
                    // When several entries share a normalized field name, associateBy keeps the
                    // last one. putAll then overwrites matching keys already in the map and leaves
                    // all other keys in place.
                    screenConfiguration.fieldsDisplayMap.putAll(config?.fieldsDisplayConfiguration!!.associateBy(
                        { it.normalizedFieldName }, { FieldProperties(it.defaultDisplayText, it.defaultDisplayState.toSdk()) }
                    ))
                }

                GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration -> {
                    // Duplicate document names resolve the same way as field names: the last entry
                    // wins, and existing keys that are not matched stay.
                    screenConfiguration.documentDisplayMap.putAll(config?.documentsDisplayConfiguration!!.associateBy(
                        { it.normalizedDocumentName }, { DocumentProperties(it.defaultDisplayText) }
                    ))
                }

                GenericDocumentRecognizerParameter.ExcludedFieldTypes -> {
                    // Duplicates are dropped here, and the list later passed to the extractor
                    // follows the hash set's iteration order, not the configured order.
                    val excludeFieldSet = config?.excludedFieldTypes!!.toHashSet()
                    val extractor = cameraViewModel.extractor
                    // The extractor's current configuration is copied and only its exclude list is
                    // changed, so its other settings are kept when the copy is set back.
                    extractor.setConfiguration(extractor.copyCurrentConfiguration().apply {
                        this.fieldExcludeList = excludeFieldSet.toList()
                    })
                    // The screen configuration gets the same deduplicated set that the extractor
                    // received.
                    screenConfiguration.excludedFields = excludeFieldSet
                }

                GenericDocumentRecognizerParameter.UseButtonsAllCaps -> {
                    // One flag sets all caps on all four buttons: clear, submit, enable camera and
                    // cancel.
                    val isAllCaps = config?.useButtonsAllCaps!!
                    fieldListView.binding.documentDataClearButton.isAllCaps = isAllCaps
                    fieldListView.binding.documentDataSubmitButton.isAllCaps = isAllCaps
                    cameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                    binding.cancelView.isAllCaps = isAllCaps
                }

                GenericDocumentRecognizerParameter.ReplaceCancelButtonWithIcon -> {
                    // A false value leaves the cancel view as it is and does not restore a
                    // previous drawable.
                    if (config?.replaceCancelButtonWithIcon!!)
                        binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                }

                GenericDocumentRecognizerParameter.CameraPreviewMode -> {
                    cameraView.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                }

                GenericDocumentRecognizerParameter.TouchToFocusEnabled -> {
                    cameraView.binding.galleroCameraView.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                }

                else -> {
                    // Other parameters are not applied on this screen
                }
            }
        }

        // This loop runs after the JSON loop, so a native CancelButtonIcon replaces any back arrow
        // set by ReplaceCancelButtonWithIcon.
        nativeParameters.forEach { param ->
            when (param) {
                is DocumentDataExtractorNativeParam.CancelButtonIcon -> {
                    binding.cancelView.setImageDrawableResource(param.value)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Turns a theme attribute into a color resource id, then into a color. The attribute must
     * reference a color resource. If it is missing or is not a reference, getResourceId returns 0,
     * and ContextCompat.getColor then throws Resources.NotFoundException.
     */
    @SuppressLint("Recycle")
    private fun getColor(context: Context, colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val attrColor = try {
            typedArray.getResourceId(0, 0)
        } finally {
            // Recycling in finally returns the TypedArray even if reading the resource id throws.
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, attrColor)
    }

    companion object {
        /**
         * Alpha out of 255, about 39 percent opacity. It is used for the disabled text of both the
         * submit and clear buttons.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }
}

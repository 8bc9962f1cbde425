package io.gallero.sdk.ui.view.documentdata.configuration

import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.gson.reflect.TypeToken
import io.gallero.documentdata.entity.RootDocumentType
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.documentdata.configuration.json.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.json.toJson
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonDocumentsDisplayConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonFieldsDisplayConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * Configuration object for the document data extractor screen.
 */
class DocumentDataExtractorConfiguration private constructor(
        val params: GenericDocumentRecognizerJsonConfiguration,
        val nativeParams: DocumentDataExtractorNativeConfiguration = DocumentDataExtractorNativeConfiguration()
) {

    /**
     * Instantiates a DocumentDataExtractorConfiguration object with default parameters.
     */
    constructor() : this(
            run {
                val gson = GsonHelper.prepareGson()
                // `use` closes the asset reader even when parsing throws, and a parse error
                // propagates out of the constructor.
                SapSingleton.context
                        .getJsonReader(assetFileJson)
                        .use { reader ->
                            val t = object : TypeToken<Map<String, Any>>() {}.type
                            // The asset is read as a loose map first and then serialized again.
                            // This is the same path fromJson uses, minus the merge, so both build
                            // the typed object from a map through one Gson instance.
                            val defaults = gson.fromJson<Map<String, Any>>(reader.readText(), t)
                            val json = gson.toJson(defaults)
                            gson.fromJson(json, GenericDocumentRecognizerJsonConfiguration::class.java)
                        }
            }
    )

    /**
     * Disables or enables flash.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.setFlashEnabled(flashEnabled)
    }

    /**
     * Configures the orientation mode for camera.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.setOrientationLockMode(cameraOrientationMode.toJson())
    }

    /**
     * Configure the camera module.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        params.setCameraModule(cameraModule.toJson())
    }

    /**
     * Configure the camera preview mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.setCameraPreviewMode(cameraPreviewMode.toJson())
    }

    /**
     * Sets the background color of the top bar.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        params.setTopBarBackgroundColor(topBarBackgroundColor.toJsonColor())
    }

    /**
     * Sets the color of the active buttons and texts at the top bar.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        // The public name says only "buttons color", but it sets the active color. The inactive
        // color has its own setter.
        params.setTopBarButtonsActiveColor(topBarButtonsColor.toJsonColor())
    }

    /**
     * Sets the color of the inactive buttons and texts at the top bar.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        params.setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toJsonColor())
    }

    /**
     * Sets the color of the camera overlay.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        params.setCameraOverlayColor(cameraOverlayColor.toJsonColor())
    }

    /**
     * Defines finder line width. Pass in pixels.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // xdpi divided by DisplayMetrics.DENSITY_DEFAULT (160) gives a scale factor, and the pixel
        // width is divided by it. For example, at xdpi 480 the factor is 3, so 9 px becomes 3.0;
        // at xdpi 420 the factor is 2.625, so 10 px is 3.81 and rounds to 4.0. The value is
        // rounded to a whole number before it is stored as a Double.
        val xdpi = SapSingleton.context?.let {
            it.resources.displayMetrics.xdpi
        }
        // When SapSingleton.context is null, xdpi is null, so null is passed instead of a width.
        params.setFinderLineWidth(
                xdpi?.let { finderLineWidth / (it / DisplayMetrics.DENSITY_DEFAULT) }?.roundToInt()?.toDouble()
        )
    }

    /**
     * Defines finder line color.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        params.setFinderLineColor(finderLineColor.toJsonColor())
    }

    /**
     * Sets the title of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.setCancelButtonTitle(cancelButtonTitle)
    }

    /**
     * Sets the icon of the cancel button.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // The icon is a drawable resource id, so it goes into nativeParams and not into the
        // JSON-backed params.
        nativeParams.setCancelButtonIcon(cancelButtonIcon)
    }

    /**
     * Sets the explanation text shown when the camera permission has not been granted.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.setEnableCameraExplanationText(enableCameraExplanationText)
    }

    /**
     * Sets the title of the enable camera button shown when the camera permission has not been granted.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.setEnableCameraButtonTitle(enableCameraButtonTitle)
    }

    /**
     * Sets the title of the clear button shown on the details screen.
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        params.setClearButtonTitle(clearButtonTitle)
    }

    /**
     * Sets the title of the submit button shown on the details screen.
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        params.setSubmitButtonTitle(submitButtonTitle)
    }

    /**
     * Sets the background color of the details screen.
     */
    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        params.setDetailsBackgroundColor(color.toJsonColor())
    }

    /**
     * Sets the primary color of the details screen.
     */
    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        params.setDetailsPrimaryColor(color.toJsonColor())
    }

    /**
     * Sets the action color of the details screen.
     */
    fun setDetailsActionColor(@ColorInt color: Int) {
        params.setDetailsActionColor(color.toJsonColor())
    }

    /**
     * Sets the color of the fields count on the details screen.
     */
    fun setFieldsCountTextColor(@ColorInt color: Int) {
        params.setFieldsCountTextColor(color.toJsonColor())
    }

    /**
     * Sets the color of the high confidence view on the details screen.
     */
    fun setFieldConfidenceHighColor(@ColorInt color: Int) {
        params.setFieldConfidenceHighColor(color.toJsonColor())
    }

    /**
     * Sets the color of the moderate confidence view on the details screen.
     */
    fun setFieldConfidenceModerateColor(@ColorInt color: Int) {
        params.setFieldConfidenceModerateColor(color.toJsonColor())
    }

    /**
     * Sets the color of the low confidence view on the details screen.
     */
    fun setFieldConfidenceLowColor(@ColorInt color: Int) {
        params.setFieldConfidenceLowColor(color.toJsonColor())
    }

    /**
     * Sets the text color of the confidence values on the details screen.
     */
    fun setFieldConfidenceTextColor(@ColorInt color: Int) {
        params.setFieldConfidenceTextColor(color.toJsonColor())
    }

    /**
     * Sets the color of the tips text on the details screen.
     */
    fun setTipTextColor(@ColorInt color: Int) {
        params.setTipTextColor(color.toJsonColor())
    }

    /**
     * Sets the color of the tips background on the details screen.
     */
    fun setTipBackgroundColor(@ColorInt color: Int) {
        params.setTipBackgroundColor(color.toJsonColor())
    }

    /**
     * Sets the text displayed as the header of the fields count on the details screen.
     */
    fun setFieldsCountText(text: String) {
        params.setFieldsCountText(text)
    }

    /**
     * Sets the text displayed as the confidence value on the details screen.
     */
    fun setConfidenceValue(text: String) {
        params.setConfidenceValue(text)
    }

    /**
     * Sets the text displayed as the title of the scan back side button on the details screen.
     */
    fun setScanBackSideTitle(text: String) {
        params.setScanBackSideTitle(text)
    }

    /**
     * Sets the text displayed as the title of the scan front side button and message on the details screen.
     */
    fun setScanFrontSideTitle(text: String) {
        params.setScanFrontSideTitle(text)
    }

    /**
     * Sets the text displayed as the title of the start scanning button on the details screen.
     */
    fun setStartScanningTitle(text: String) {
        params.setStartScanningTitle(text)
    }

    /**
     * Sets the text displayed as the title of the scanned everything button on the details screen.
     */
    fun setScannedEverythingTitle(text: String) {
        params.setScannedEverythingTitle(text)
    }

    /**
     * Sets the title of the image card on the details screen.
     */
    fun setImageTitle(text: String) {
        params.setImageTitle(text)
    }

    /**
     * Sets the title shown on the details screen when there is no data for the document.
     */
    fun setNoDataTitle(text: String) {
        params.setNoDataTitle(text)
    }

    /**
     * Sets the document types that are accepted.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        // The list keeps the caller's order and any duplicates it holds.
        params.setAcceptedDocumentTypes(documentTypes.map { it.toJson() })
    }

    /**
     * Sets whether buttons use all caps for their displayed text.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.setUseButtonsAllCaps(allCaps)
    }

    /**
     * Sets the fields recognized and their display properties on the details screen. When not provided, fields in
     * the default config file are used.
     */
    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        // The result follows HashMap iteration order, so list order is unspecified. Each key
        // becomes the field type, and each field keeps only its default text and display state.
        params.setFieldsDisplayConfiguration(
                configuration.map { (fieldType, fieldProperties) ->
                    JsonFieldsDisplayConfiguration(
                            fieldType,
                            fieldProperties.defaultDisplayText,
                            fieldProperties.defaultDisplayState.toJson()
                    )
                }
        )
    }

    /**
     * Sets the document configuration. When not provided, document configuration in the
     * default config file is used.
     */
    fun setDocumentDisplayConfiguration(configuration: HashMap<String, DocumentProperties>) {
        // List order follows HashMap iteration and is unspecified. Only the default display text
        // of each DocumentProperties is kept.
        params.setDocumentsDisplayConfiguration(
                configuration.map { (documentType, documentProperties) ->
                    JsonDocumentsDisplayConfiguration(
                            documentType,
                            documentProperties.defaultDisplayText
                    )
                }
        )
    }

    /**
     * Excludes processing of fields with the provided types passed in the [HashSet<String>].
     */
    fun setExcludedFieldTypes(excludedFields: HashSet<String>) {
        // The list order follows HashSet iteration and holds no duplicates.
        params.setExcludedFieldTypes(
                excludedFields.toList()
        )
    }

    /**
     * Enables touch to focus.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.setTouchToFocusEnabled(enabled)
    }

    companion object {
        /**
         * This asset holds the defaults for both the no-arg constructor and fromJson. A key
         * missing from it can only come from the JSON input.
         */
        private const val assetFileJson = "DocumentDataExtractorScreen.json"
        /**
         * Instantiates a DocumentDataExtractorConfiguration object parsed from the JSON configuration
         *  passed in as a string.
         */
        fun fromJson(input: String): DocumentDataExtractorConfiguration {
            val gson = GsonHelper.prepareGson()
            // The defaults are read from the bundled asset on every call, so each returned
            // configuration gets its own fresh map and parameter object.
            val params = SapSingleton.context
                    .getJsonReader(assetFileJson)
                    .use { reader ->
                        val defaults = gson.fromJson<Map<String, Any>>(
                                reader.readText(),
                                object : TypeToken<Map<String, Any>>() {}.type
                        )
                        // The type token admits null values, so a key set to null in the input
                        // reaches updateParameters instead of failing to parse.
                        val overrides = gson.fromJson<Map<String, Any>>(
                                input,
                                object : TypeToken<Map<String, Any?>>() {}.type
                        )
                        // This merges the overrides into the defaults map in place. It must run
                        // before defaults is serialized on the next line, or the input would be
                        // ignored and only the asset values would remain.
                        overrides.updateParameters(defaults)
                        val json = gson.toJson(defaults)
                        gson.fromJson(json, GenericDocumentRecognizerJsonConfiguration::class.java)
                    }
            // Only params comes from JSON. nativeParams always starts at its default here, so
            // values like the cancel icon must be set afterwards through setters.
            return DocumentDataExtractorConfiguration(params)
        }
    }
}

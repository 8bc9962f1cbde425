package io.gallero.sdk.ui.view.documentdata.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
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
                getJsonReader(SapSingleton.context, assetFileJson)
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
        params.flashEnabled = flashEnabled
    }

    /**
     * Configures the orientation mode for camera.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Configure the camera module.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    /**
     * Configure the camera preview mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Sets the background color of the top bar.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Sets the color of the active buttons and texts at the top bar.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        // The public name says only "buttons color", but it sets the active color. The inactive
        // color has its own setter.
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * Sets the color of the inactive buttons and texts at the top bar.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Sets the color of the camera overlay.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Defines finder line width. Pass in pixels.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // The display density gives the scale factor, and the pixel width is divided by it. For
        // example, at density 3 the factor is 3, so 9 px becomes 3.0; at density 2.625, 10 px is
        // 3.81 and rounds to 4.0. The value is rounded to a whole number before it is stored as a
        // Double.
        val density = SapSingleton.context?.let {
            it.resources.displayMetrics.density
        }
        // When SapSingleton.context is null, density is null, so null is passed instead of a width.
        params.finderLineWidth = (
                density?.let { finderLineWidth / it }?.roundToInt()?.toDouble()
        )
    }

    /**
     * Defines finder line color.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Sets the title of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Sets the icon of the cancel button.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // The icon is a drawable resource id, so it goes into nativeParams and not into the
        // JSON-backed params.
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Sets the explanation text shown when the camera permission has not been granted.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Sets the title of the enable camera button shown when the camera permission has not been granted.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Sets the title of the clear button shown on the details screen.
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        params.clearButtonTitle = clearButtonTitle
    }

    /**
     * Sets the title of the submit button shown on the details screen.
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        params.submitButtonTitle = submitButtonTitle
    }

    /**
     * Sets the background color of the details screen.
     */
    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        params.detailsBackgroundColor = color.toJsonColor()
    }

    /**
     * Sets the primary color of the details screen.
     */
    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        params.detailsPrimaryColor = color.toJsonColor()
    }

    /**
     * Sets the action color of the details screen.
     */
    fun setDetailsActionColor(@ColorInt color: Int) {
        params.detailsActionColor = color.toJsonColor()
    }

    /**
     * Sets the color of the fields count on the details screen.
     */
    fun setFieldsCountTextColor(@ColorInt color: Int) {
        params.fieldsCountTextColor = color.toJsonColor()
    }

    /**
     * Sets the color of the high confidence view on the details screen.
     */
    fun setFieldConfidenceHighColor(@ColorInt color: Int) {
        params.fieldConfidenceHighColor = color.toJsonColor()
    }

    /**
     * Sets the color of the moderate confidence view on the details screen.
     */
    fun setFieldConfidenceModerateColor(@ColorInt color: Int) {
        params.fieldConfidenceModerateColor = color.toJsonColor()
    }

    /**
     * Sets the color of the low confidence view on the details screen.
     */
    fun setFieldConfidenceLowColor(@ColorInt color: Int) {
        params.fieldConfidenceLowColor = color.toJsonColor()
    }

    /**
     * Sets the text color of the confidence values on the details screen.
     */
    fun setFieldConfidenceTextColor(@ColorInt color: Int) {
        params.fieldConfidenceTextColor = color.toJsonColor()
    }

    /**
     * Sets the color of the tips text on the details screen.
     */
    fun setTipTextColor(@ColorInt color: Int) {
        params.tipTextColor = color.toJsonColor()
    }

    /**
     * Sets the color of the tips background on the details screen.
     */
    fun setTipBackgroundColor(@ColorInt color: Int) {
        params.tipBackgroundColor = color.toJsonColor()
    }

    /**
     * Sets the text displayed as the header of the fields count on the details screen.
     */
    fun setFieldsCountText(text: String) {
        params.fieldsCountText = text
    }

    /**
     * Sets the text displayed as the confidence value on the details screen.
     */
    fun setConfidenceValue(text: String) {
        params.confidenceValue = text
    }

    /**
     * Sets the text displayed as the title of the scan back side button on the details screen.
     */
    fun setScanBackSideTitle(text: String) {
        params.scanBackSideTitle = text
    }

    /**
     * Sets the text displayed as the title of the scan front side button and message on the details screen.
     */
    fun setScanFrontSideTitle(text: String) {
        params.scanFrontSideTitle = text
    }

    /**
     * Sets the text displayed as the title of the start scanning button on the details screen.
     */
    fun setStartScanningTitle(text: String) {
        params.startScanningTitle = text
    }

    /**
     * Sets the text displayed as the title of the scanned everything button on the details screen.
     */
    fun setScannedEverythingTitle(text: String) {
        params.scannedEverythingTitle = text
    }

    /**
     * Sets the title of the image card on the details screen.
     */
    fun setImageTitle(text: String) {
        params.imageTitle = text
    }

    /**
     * Sets the title shown on the details screen when there is no data for the document.
     */
    fun setNoDataTitle(text: String) {
        params.noDataTitle = text
    }

    /**
     * Sets the document types that are accepted.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        // The list keeps the caller's order and any duplicates it holds.
        params.acceptedDocumentTypes = documentTypes.map { it.toJson() }
    }

    /**
     * Sets whether buttons use all caps for their displayed text.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    /**
     * Sets the fields recognized and their display properties on the details screen. When not provided, fields in
     * the default config file are used.
     */
    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        // The result follows HashMap iteration order, so list order is unspecified. Each key
        // becomes the field type, and each field keeps only its default text and display state.
        params.fieldsDisplayConfiguration = (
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
        params.documentsDisplayConfiguration = (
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
        params.excludedFieldTypes = (
                excludedFields.toList()
        )
    }

    /**
     * Enables touch to focus.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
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
            val params = getJsonReader(SapSingleton.context, assetFileJson)
                    .use { reader ->
                        val defaults = gson.fromJson<MutableMap<String, Any>>(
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
                        updateParameters(overrides, defaults)
                        val json = gson.toJson(defaults)
                        gson.fromJson(json, GenericDocumentRecognizerJsonConfiguration::class.java)
                    }
            // Only params comes from JSON. nativeParams always starts at its default here, so
            // values like the cancel icon must be set afterwards through setters.
            return DocumentDataExtractorConfiguration(params)
        }
    }
}

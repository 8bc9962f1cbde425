/*
 * Collects the settings for a generic document recognizer screen into one map from string keys to
 * Serializable values, and each setter writes a single value under the key of a
 * GenericDocumentRecognizerConfigurationParams entry. Callers can call the setters one by one, or
 * use fromJson, which parses a JSON string with the Gson from GsonHelper and hands the result to
 * modifyFromJsonConfiguration. That method converts JSON-side values into SDK types with toSdk or
 * numeric conversions, then calls the matching setter. The map is the only state, and writing a
 * key again replaces its earlier value, so the last call for a key wins.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams.*
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toSdk

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Starts with an empty map, so a key that no setter has written is simply absent.
 */
class GenericDocumentRecognizerConfiguration constructor() {

    /**
     * Public and mutable, so entries can also be read or changed directly. Every value must be
     * Serializable, which is why the collection setters take ArrayList, HashMap and HashSet: these
     * JDK classes implement Serializable, while Kotlin's List, Map and Set interfaces do not
     * promise it.
     */
    val genericDocumentConfiguration: MutableMap<String, Serializable> = HashMap<String, Serializable>()

    /**
     * The Boolean is boxed on insertion, and calling this again overwrites the earlier value under
     * the same key.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        genericDocumentConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        genericDocumentConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        genericDocumentConfiguration[CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        genericDocumentConfiguration[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        genericDocumentConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        genericDocumentConfiguration[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        genericDocumentConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        genericDocumentConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Stored as given; no range check is made here, so zero or negative widths are kept as well.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        genericDocumentConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        genericDocumentConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        genericDocumentConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Stores the drawable resource ID, not a loaded drawable.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        genericDocumentConfiguration[CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        genericDocumentConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        genericDocumentConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    fun setClearButtonTitle(clearButtonTitle: String) {
        genericDocumentConfiguration[CLEAR_BUTTON_TITLE.key] = clearButtonTitle
    }

    fun setSubmitButtonTitle(submitButtonTitle: String) {
        genericDocumentConfiguration[SUBMIT_BUTTON_TITLE.key] = submitButtonTitle
    }

    /**
     * The details colours, like every other setter, each use their own key, so setting one never
     * affects another.
     */
    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        genericDocumentConfiguration[DETAILS_BACKGROUND_COLOR.key] = color
    }

    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        genericDocumentConfiguration[DETAILS_PRIMARY_COLOR.key] = color
    }

    fun setDetailsActionColor(@ColorInt color: Int) {
        genericDocumentConfiguration[DETAILS_ACTION_COLOR.key] = color
    }

    fun setFieldsCountTextColor(@ColorInt color: Int) {
        genericDocumentConfiguration[FIELDS_COUNT_TEXT_COLOR.key] = color
    }

    fun setFieldConfidenceHighColor(@ColorInt color: Int) {
        genericDocumentConfiguration[FIELD_CONFIDENCE_HIGH_COLOR.key] = color
    }

    fun setFieldConfidenceModerateColor(@ColorInt color: Int) {
        genericDocumentConfiguration[FIELD_CONFIDENCE_MODERATE_COLOR.key] = color
    }

    fun setFieldConfidenceLowColor(@ColorInt color: Int) {
        genericDocumentConfiguration[FIELD_CONFIDENCE_LOW_COLOR.key] = color
    }

    fun setFieldConfidenceTextColor(@ColorInt color: Int) {
        genericDocumentConfiguration[FIELD_CONFIDENCE_TEXT_COLOR.key] = color
    }

    fun setTipTextColor(@ColorInt color: Int) {
        genericDocumentConfiguration[TIP_TEXT_COLOR.key] = color
    }

    fun setTipBackgroundColor(@ColorInt color: Int) {
        genericDocumentConfiguration[TIP_BACKGROUND_COLOR.key] = color
    }

    fun setFieldsCountText(text: String) {
        genericDocumentConfiguration[FIELDS_COUNT_TEXT.key] = text
    }

    /**
     * Stores the text as a plain String; nothing here formats it.
     */
    fun setConfidenceValue(text: String) {
        genericDocumentConfiguration[CONFIDENCE_VALUE.key] = text
    }

    fun setScanBackSideTitle(text: String) {
        genericDocumentConfiguration[SCAN_BACK_SIDE_TITLE.key] = text
    }

    fun setScanFrontSideTitle(text: String) {
        genericDocumentConfiguration[SCAN_FRONT_SIDE_TITLE.key] = text
    }

    fun setStartScanningTitle(text: String) {
        genericDocumentConfiguration[START_SCANNING_TITLE.key] = text
    }

    fun setScannedEverythingTitle(text: String) {
        genericDocumentConfiguration[SCANNED_EVERYTHING_TITLE.key] = text
    }

    fun setImageTitle(text: String) {
        genericDocumentConfiguration[IMAGE_TITLE.key] = text
    }

    fun setNoDataTitle(text: String) {
        genericDocumentConfiguration[NO_DATA_TITLE.key] = text
    }

    /**
     * The list object is put into the map as passed, with no copy made by this method.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        genericDocumentConfiguration[ACCEPTED_DOCUMENT_TYPES.key] = documentTypes
    }

    /**
     * No clamping is applied; any Float, including negative values, is stored.
     */
    fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        genericDocumentConfiguration[SHARPNESS_ACCEPTANCE_FACTOR.key] = sharpnessAcceptanceFactor
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        genericDocumentConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Keys are field names used exactly as given, with FieldProperties as the values.
     */
    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        genericDocumentConfiguration[FIELDS_DISPLAY_CONFIGURATION.key] = configuration
    }

    fun setDocumentDisplayConfiguration(configuration: HashMap<String, DocumentProperties>) {
        genericDocumentConfiguration[DOCUMENTS_DISPLAY_CONFIGURATION.key] = configuration
    }

    /**
     * The set is stored as passed; an empty set is still written under its key rather than
     * skipped.
     */
    fun setExcludedFieldTypes(excludedFields: HashSet<String>) {
        genericDocumentConfiguration[EXCLUDED_FIELD_TYPES.key] = excludedFields
    }

    companion object {
        /**
         * If Gson cannot parse the input, its exception propagates and no configuration is
         * returned.
         */
        fun fromJson(input: String): GenericDocumentRecognizerConfiguration {
            val gson = GsonHelper.prepareGson()
            val jsonConfig = gson.fromJson(input, GenericDocumentRecognizerJsonConfiguration::class.java)

            val configuration = GenericDocumentRecognizerConfiguration()
            // Calling apply on the new object is the same as calling modifyFromJsonConfiguration
            // on it directly, and the object itself is returned afterwards.
            configuration.apply { modifyFromJsonConfiguration(jsonConfig) }

            return configuration
        }
    }

    /**
     * Modifies this config with values from the [jsonConfig].
     *
     * Only non-null values from [jsonConfig] will be applied.
     */
    fun modifyFromJsonConfiguration(jsonConfig: GenericDocumentRecognizerJsonConfiguration) {
        // Each JSON field that is null is skipped, so whatever value was already in the map for
        // that key stays in place.
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // Two safe-call steps are used: if toSdk returns null, the second let does not run and no
        // orientation mode is written.
        jsonConfig.orientationLockMode?.let { it.toSdk() }?.let { setOrientationLockMode(it) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }

        // Every colour goes through toSdk to become the int that the @ColorInt setters expect.
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }

        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // Converted with toInt before storing; if the JSON value is a floating-point number, toInt
        // truncates toward zero, so 2.7 becomes 2.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }

        jsonConfig.fieldsCountTextColor?.let { setFieldsCountTextColor(it.toSdk()) }
        jsonConfig.fieldConfidenceHighColor?.let { setFieldConfidenceHighColor(it.toSdk()) }
        jsonConfig.fieldConfidenceModerateColor?.let { setFieldConfidenceModerateColor(it.toSdk()) }
        jsonConfig.fieldConfidenceLowColor?.let { setFieldConfidenceLowColor(it.toSdk()) }
        jsonConfig.fieldConfidenceTextColor?.let { setFieldConfidenceTextColor(it.toSdk()) }

        jsonConfig.tipTextColor?.let { setTipTextColor(it.toSdk()) }
        jsonConfig.tipBackgroundColor?.let { setTipBackgroundColor(it.toSdk()) }

        jsonConfig.detailsBackgroundColor?.let { setDetailsBackgroundColor(it.toSdk()) }
        jsonConfig.detailsPrimaryColor?.let { setDetailsPrimaryColor(it.toSdk()) }
        jsonConfig.detailsActionColor?.let { setDetailsActionColor(it.toSdk()) }

        // Titles and texts are plain strings and are passed straight to their setters without
        // conversion.
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.clearButtonTitle?.let { setClearButtonTitle(it) }
        jsonConfig.submitButtonTitle?.let { setSubmitButtonTitle(it) }

        jsonConfig.fieldsCountText?.let { setFieldsCountText(it) }
        jsonConfig.confidenceValue?.let { setConfidenceValue(it) }
        jsonConfig.scanBackSideTitle?.let { setScanBackSideTitle(it) }
        jsonConfig.scanFrontSideTitle?.let { setScanFrontSideTitle(it) }
        jsonConfig.startScanningTitle?.let { setStartScanningTitle(it) }
        jsonConfig.scannedEverythingTitle?.let { setScannedEverythingTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.imageTitle?.let { setImageTitle(it) }
        jsonConfig.noDataTitle?.let { setNoDataTitle(it) }

        // Each JSON type is mapped through toSdk in list order, and the result is copied into an
        // ArrayList to match the setter. An empty JSON list still stores an empty ArrayList.
        jsonConfig.acceptedDocumentTypes?.let { acceptedDocumentTypes ->
            setAcceptedDocumentTypes(ArrayList(acceptedDocumentTypes.map { type ->
                type.toSdk()
            }))
        }
        // Converted with toFloat, because the setter stores a Float.
        jsonConfig.sharpnessAcceptanceFactor?.let { setSharpnessAcceptanceFactor(it.toFloat()) }
        // associate builds the map from normalizedFieldName to FieldProperties. If two entries
        // share a name, the later one wins: for entries A then B both named "x", only B's
        // properties are kept. The result is wrapped in a HashMap so that it is Serializable.
        jsonConfig.fieldsDisplayConfiguration?.let { fields ->
            setFieldsDisplayConfiguration(HashMap(fields.associate {
                it.normalizedFieldName to FieldProperties(it.defaultDisplayText, it.defaultDisplayState.toSdk())
            }))
        }
        // Built the same way as the field map, keyed by normalizedDocumentName. Only
        // defaultDisplayText goes into DocumentProperties, and duplicate names again keep the last
        // entry.
        jsonConfig.documentsDisplayConfiguration?.let { documents ->
            setDocumentDisplayConfiguration(HashMap(documents.associate {
                it.normalizedDocumentName to DocumentProperties(it.defaultDisplayText)
            }))
        }

        // toSet removes duplicate names before the copy into a HashSet, so ["a","a","b"] is stored
        // as {"a","b"}.
        jsonConfig.excludedFieldTypes?.let { setExcludedFieldTypes(HashSet(it.toSet())) }

        // Applied last, but since every setter writes its own key, the order of these calls does
        // not change the result.
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
    }
}

/*
 * Collects the settings for a generic document recognizer screen into one string-keyed map of
 * Serializable values. Each setter writes one entry under a key taken from
 * GenericDocumentRecognizerConfigurationParams. An instance is filled either by calling the
 * setters directly or through fromJson, which parses JSON with a prepared Gson into a
 * GenericDocumentRecognizerJsonConfiguration and passes it to modifyFromJsonConfiguration. That
 * method converts each non-null JSON field to its SDK type and routes it through the matching
 * setter. Consumers read the finished map through genericDocumentConfiguration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toSdk
import io.gallero.sdk.util.toAndroidFormatString

import java.io.Serializable
import java.util.HashMap
import java.util.HashSet

@Suppress("UNUSED")
class GenericDocumentRecognizerConfiguration {
    /**
     * Backing store for every setting, keyed only by the key strings of
     * GenericDocumentRecognizerConfigurationParams. Calling a setter again for the same key
     * overwrites the earlier value. Values must be Serializable, which is why the collection
     * setters take the concrete ArrayList, HashMap and HashSet types rather than the List, Map or
     * Set interfaces.
     */
    private val configuration = HashMap<String, Serializable>()

    /**
     * Returns the backing map itself under a read-only Map type, not a copy. Setter calls made
     * after a caller has taken this reference are therefore visible through it.
     */
    val genericDocumentConfiguration: Map<String, Serializable>
        get() {
            return configuration
        }

    /**
     * Each setter follows the same pattern: it boxes the argument and stores it under its own key.
     * No setter validates its argument, so any value passed in ends up in the map.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        configuration[GenericDocumentRecognizerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        configuration[GenericDocumentRecognizerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        configuration[GenericDocumentRecognizerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        configuration[GenericDocumentRecognizerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Stored as a plain Int. From JSON the width goes through toInt first (see
     * modifyFromJsonConfiguration).
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Stores a drawable resource id. The JSON path calls this only when
     * replaceCancelButtonWithIcon is true.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    fun setClearButtonTitle(clearButtonTitle: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.CLEAR_BUTTON_TITLE.key] = clearButtonTitle
    }

    fun setSubmitButtonTitle(submitButtonTitle: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.SUBMIT_BUTTON_TITLE.key] = submitButtonTitle
    }

    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.DETAILS_BACKGROUND_COLOR.key] = color
    }

    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.DETAILS_PRIMARY_COLOR.key] = color
    }

    fun setDetailsActionColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.DETAILS_ACTION_COLOR.key] = color
    }

    fun setFieldsCountTextColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT_COLOR.key] = color
    }

    fun setFieldConfidenceHighColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR.key] = color
    }

    fun setFieldConfidenceModerateColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR.key] = color
    }

    fun setFieldConfidenceLowColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR.key] = color
    }

    fun setFieldConfidenceTextColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR.key] = color
    }

    fun setTipTextColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.TIP_TEXT_COLOR.key] = color
    }

    fun setTipBackgroundColor(@ColorInt color: Int) {
        configuration[GenericDocumentRecognizerConfigurationParams.TIP_BACKGROUND_COLOR.key] = color
    }

    fun setFieldsCountText(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT.key] = text
    }

    fun setConfidenceValue(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.CONFIDENCE_VALUE.key] = text
    }

    fun setScanBackSideTitle(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.SCAN_BACK_SIDE_TITLE.key] = text
    }

    fun setScanFrontSideTitle(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.SCAN_FRONT_SIDE_TITLE.key] = text
    }

    fun setStartScanningTitle(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.START_SCANNING_TITLE.key] = text
    }

    fun setScannedEverythingTitle(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.SCANNED_EVERYTHING_TITLE.key] = text
    }

    fun setImageTitle(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.IMAGE_TITLE.key] = text
    }

    fun setNoDataTitle(text: String) {
        configuration[GenericDocumentRecognizerConfigurationParams.NO_DATA_TITLE.key] = text
    }

    /**
     * The list object is stored by reference. Changes the caller makes to it after this call are
     * seen by anyone reading the map.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        configuration[GenericDocumentRecognizerConfigurationParams.ACCEPTED_DOCUMENT_TYPES.key] = documentTypes
    }

    /**
     * Stored unchecked; no range is enforced here.
     */
    fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        configuration[GenericDocumentRecognizerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR.key] = sharpnessAcceptanceFactor
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        configuration[GenericDocumentRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * The parameter shadows the map field, so the field must be reached through
     * this.configuration. The same applies to setDocumentDisplayConfiguration.
     */
    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        this.configuration[GenericDocumentRecognizerConfigurationParams.FIELDS_DISPLAY_CONFIGURATION.key] =
            configuration
    }

    fun setDocumentDisplayConfiguration(configuration: HashMap<String, DocumentProperties>) {
        this.configuration[GenericDocumentRecognizerConfigurationParams.DOCUMENTS_DISPLAY_CONFIGURATION.key] =
            configuration
    }

    /**
     * Stores the set by reference, like the other collection setters.
     */
    fun setExcludedFieldTypes(excludedFields: HashSet<String>) {
        configuration[GenericDocumentRecognizerConfigurationParams.EXCLUDED_FIELD_TYPES.key] = excludedFields
    }

    /**
     * Overlays the JSON onto this instance. Every null JSON field is skipped, so entries already
     * in the map for those keys stay untouched. Each line writes a different key, so the order of
     * these calls does not change the result. A non-null field always overwrites whatever was
     * stored before.
     */
    fun modifyFromJsonConfiguration(jsonConfig: GenericDocumentRecognizerJsonConfiguration) {
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // The safe call before let skips the setter when orientationLockMode is absent, as with
        // every other line here.
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        // Color fields are converted with toSdk into the Int that the @ColorInt setters expect.
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // Converted with toInt. If the JSON value is a floating number, the fraction is dropped:
        // 2.9 becomes a width of 2.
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

        // Plain titles are stored exactly as given in the JSON.
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.clearButtonTitle?.let { setClearButtonTitle(it) }
        jsonConfig.submitButtonTitle?.let { setSubmitButtonTitle(it) }
        // Unlike the other texts, fieldsCountText and confidenceValue pass through
        // toAndroidFormatString before they are stored.
        jsonConfig.fieldsCountText?.let { setFieldsCountText(it.toAndroidFormatString()) }
        jsonConfig.confidenceValue?.let { setConfidenceValue(it.toAndroidFormatString()) }
        jsonConfig.scanBackSideTitle?.let { setScanBackSideTitle(it) }
        jsonConfig.scanFrontSideTitle?.let { setScanFrontSideTitle(it) }
        jsonConfig.startScanningTitle?.let { setStartScanningTitle(it) }
        jsonConfig.scannedEverythingTitle?.let { setScannedEverythingTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.imageTitle?.let { setImageTitle(it) }
        jsonConfig.noDataTitle?.let { setNoDataTitle(it) }
        // Each document type is converted with toSdk and copied into an ArrayList to match the
        // setter's Serializable parameter. An empty JSON list still stores an empty list rather
        // than being skipped.
        jsonConfig.acceptedDocumentTypes?.let { setAcceptedDocumentTypes(ArrayList(it.map { it.toSdk() })) }
        // Converted with toFloat. If the source is a Double, precision beyond Float is lost.
        jsonConfig.sharpnessAcceptanceFactor?.let { setSharpnessAcceptanceFactor(it.toFloat()) }
        // Builds a map keyed by normalizedFieldName. The inner it in associate shadows the outer
        // list. If two entries share a name, associate keeps the last one. An empty list stores an
        // empty map.
        jsonConfig.fieldsDisplayConfiguration?.let {
            setFieldsDisplayConfiguration(
                HashMap(
                    it.associate {
                        // Each value keeps the default display text and the display state
                        // converted to its SDK enum.
                        it.normalizedFieldName to FieldProperties(
                            it.defaultDisplayText,
                            it.defaultDisplayState.toSdk()
                        )
                    })
            )
        }
        // Same construction as the field map, keyed by normalizedDocumentName, and duplicate names
        // resolve the same way: the last entry wins.
        jsonConfig.documentsDisplayConfiguration?.let {
            setDocumentDisplayConfiguration(
                HashMap(
                    it.associate {
                        // DocumentProperties carries only the default display text; there is no
                        // display state for documents.
                        it.normalizedDocumentName to DocumentProperties(it.defaultDisplayText)
                    }
                )
            )
        }
        // Copying into a HashSet collapses duplicate field type names. For example, ["A", "A",
        // "B"] is stored as a set of two.
        jsonConfig.excludedFieldTypes?.let { setExcludedFieldTypes(HashSet(it.toSet())) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        // Only true sets the back-arrow icon. False does nothing, so an icon set earlier by a
        // direct setter call is kept.
        jsonConfig.replaceCancelButtonWithIcon?.let { if (it) setCancelButtonIcon(R.drawable.gallero_arrow_back_24) }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
    }

    companion object {
        /**
         * Every call creates a fresh configuration. As a result, only the fields present and
         * non-null in the JSON input become map entries. Nothing else is stored, since the
         * constructor adds no defaults.
         */
        fun fromJson(input: String): GenericDocumentRecognizerConfiguration {
            // Uses the shared Gson setup from GsonHelper, so parsing follows whatever adapters it
            // registers.
            val gson = GsonHelper.prepareGson()
            val jsonConfig = gson.fromJson(input, GenericDocumentRecognizerJsonConfiguration::class.java)
            val configuration = GenericDocumentRecognizerConfiguration()
            // The parsed object is applied through the same path as on an existing instance, so
            // the JSON-to-setter mapping lives in one place.
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}

/*
 * Builds, for each JSON configuration type, the list of parameter keys whose properties are set,
 * so that only supplied values are listed. Every getIterator checks one nullable property per key,
 * with takeIf returning the key when the property is non-null and null otherwise. listOfNotNull
 * then drops the nulls. Keys keep the order written in the call, not the order the values were
 * set. For example, a configuration with only screen and flashEnabled set yields [Screen,
 * FlashEnabled], and one with nothing set yields an empty list.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerParameter.*

/**
 * @exclude
 * Declaration iterator functions:
 * [GenericDocumentRecognizerJsonConfiguration] list of filled parameters
 *
 */
internal fun GenericDocumentRecognizerJsonConfiguration.getIterator(): List<GenericDocumentRecognizerParameter> = listOfNotNull(
    Version.takeIf { version != null },
    Screen.takeIf { screen != null },
    FlashEnabled.takeIf { flashEnabled != null },
    OrientationLockMode.takeIf { orientationLockMode != null },
    CameraModule.takeIf { cameraModule != null },
    TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
    TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
    TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
    CameraOverlayColor.takeIf { cameraOverlayColor != null },
    FinderLineColor.takeIf { finderLineColor != null },
    FinderLineWidth.takeIf { finderLineWidth != null },
    FieldsCountTextColor.takeIf { fieldsCountTextColor != null },
    FieldConfidenceHighColor.takeIf { fieldConfidenceHighColor != null },
    FieldConfidenceModerateColor.takeIf { fieldConfidenceModerateColor != null },
    FieldConfidenceLowColor.takeIf { fieldConfidenceLowColor != null },
    FieldConfidenceTextColor.takeIf { fieldConfidenceTextColor != null },
    TipTextColor.takeIf { tipTextColor != null },
    TipBackgroundColor.takeIf { tipBackgroundColor != null },
    DetailsBackgroundColor.takeIf { detailsBackgroundColor != null },
    DetailsPrimaryColor.takeIf { detailsPrimaryColor != null },
    DetailsActionColor.takeIf { detailsActionColor != null },
    CancelButtonTitle.takeIf { cancelButtonTitle != null },
    ClearButtonTitle.takeIf { clearButtonTitle != null },
    SubmitButtonTitle.takeIf { submitButtonTitle != null },
    FieldsCountText.takeIf { fieldsCountText != null },
    ConfidenceValue.takeIf { confidenceValue != null },
    ScanBackSideTitle.takeIf { scanBackSideTitle != null },
    ScanFrontSideTitle.takeIf { scanFrontSideTitle != null },
    StartScanningTitle.takeIf { startScanningTitle != null },
    ScannedEverythingTitle.takeIf { scannedEverythingTitle != null },
    EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
    EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
    ImageTitle.takeIf { imageTitle != null },
    NoDataTitle.takeIf { noDataTitle != null },
    AcceptedDocumentTypes.takeIf { acceptedDocumentTypes != null },
    FieldsDisplayConfiguration.takeIf { fieldsDisplayConfiguration != null },
    DocumentsDisplayConfiguration.takeIf { documentsDisplayConfiguration != null },
    ExcludedFieldTypes.takeIf { excludedFieldTypes != null },
    FlashButtonHidden.takeIf { flashButtonHidden != null },
    FlashButtonTitle.takeIf { flashButtonTitle != null },
    UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
    ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
    CameraPreviewMode.takeIf { cameraPreviewMode != null },
    TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
)

/**
 * Lists the FieldsDisplayConfigurationParameter keys whose properties on this field display entry
 * are non-null, in the order normalizedFieldName, defaultDisplayText, defaultDisplayState. At most
 * three keys are returned. For example, an entry with only normalizedFieldName and
 * defaultDisplayState set gives [NormalizedFieldName, DefaultDisplayState]. The keys are qualified
 * with their type because the star import above brings in the top-level parameter names, not
 * these.
 */
internal fun JsonFieldsDisplayConfiguration.getIterator(): List<FieldsDisplayConfigurationParameter> = listOfNotNull(
    FieldsDisplayConfigurationParameter.NormalizedFieldName.takeIf { normalizedFieldName != null },
    FieldsDisplayConfigurationParameter.DefaultDisplayText.takeIf { defaultDisplayText != null },
    FieldsDisplayConfigurationParameter.DefaultDisplayState.takeIf { defaultDisplayState != null },
)

/**
 * Does the same for a document display entry, checking normalizedDocumentName and then
 * defaultDisplayText. It returns zero, one or two keys, so an entry with only defaultDisplayText
 * set yields [DefaultDisplayText].
 */
internal fun JsonDocumentsDisplayConfiguration.getIterator(): List<DocumentsDisplayConfigurationParameter> = listOfNotNull(
    DocumentsDisplayConfigurationParameter.NormalizedDocumentName.takeIf { normalizedDocumentName != null },
    DocumentsDisplayConfigurationParameter.DefaultDisplayText.takeIf { defaultDisplayText != null },
)

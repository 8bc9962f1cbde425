/*
 * Lists which settings in a JSON configuration object actually hold a value, as a list of constant
 * parameter markers, so callers can act only on the settings that were supplied. Each of the three
 * extension properties works the same way: every nullable property is mapped through ?.let to its
 * matching marker, and listOfNotNull drops the nulls. The getter rebuilds the list on every access
 * and keeps no state between calls. The markers take no arguments, so the list records which
 * settings are present, not what their values are. Entries always follow the order written in the
 * getter, whatever order the JSON used. Only null is treated as absent, so a value such as false
 * or zero still adds its marker. For example, if a recognizer configuration sets only version and
 * touchToFocusEnabled, its list is [Version, TouchToFocusEnabled]. If nothing is set, the list is
 * empty.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

// Parameters that have a value set in this configuration.
val GenericDocumentRecognizerJsonConfiguration.iterator: List<GenericDocumentRecognizerParameter>
    get() = listOfNotNull(
        version?.let { GenericDocumentRecognizerParameter.Version },
        screen?.let { GenericDocumentRecognizerParameter.Screen },
        flashEnabled?.let { GenericDocumentRecognizerParameter.FlashEnabled },
        orientationLockMode?.let { GenericDocumentRecognizerParameter.OrientationLockMode },
        cameraModule?.let { GenericDocumentRecognizerParameter.CameraModule },
        topBarBackgroundColor?.let { GenericDocumentRecognizerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { GenericDocumentRecognizerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor },
        cameraOverlayColor?.let { GenericDocumentRecognizerParameter.CameraOverlayColor },
        finderLineColor?.let { GenericDocumentRecognizerParameter.FinderLineColor },
        finderLineWidth?.let { GenericDocumentRecognizerParameter.FinderLineWidth },
        fieldsCountTextColor?.let { GenericDocumentRecognizerParameter.FieldsCountTextColor },
        fieldConfidenceHighColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceHighColor },
        fieldConfidenceModerateColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceModerateColor },
        fieldConfidenceLowColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceLowColor },
        fieldConfidenceTextColor?.let { GenericDocumentRecognizerParameter.FieldConfidenceTextColor },
        tipTextColor?.let { GenericDocumentRecognizerParameter.TipTextColor },
        tipBackgroundColor?.let { GenericDocumentRecognizerParameter.TipBackgroundColor },
        detailsBackgroundColor?.let { GenericDocumentRecognizerParameter.DetailsBackgroundColor },
        detailsPrimaryColor?.let { GenericDocumentRecognizerParameter.DetailsPrimaryColor },
        detailsActionColor?.let { GenericDocumentRecognizerParameter.DetailsActionColor },
        cancelButtonTitle?.let { GenericDocumentRecognizerParameter.CancelButtonTitle },
        clearButtonTitle?.let { GenericDocumentRecognizerParameter.ClearButtonTitle },
        submitButtonTitle?.let { GenericDocumentRecognizerParameter.SubmitButtonTitle },
        fieldsCountText?.let { GenericDocumentRecognizerParameter.FieldsCountText },
        confidenceValue?.let { GenericDocumentRecognizerParameter.ConfidenceValue },
        scanBackSideTitle?.let { GenericDocumentRecognizerParameter.ScanBackSideTitle },
        scanFrontSideTitle?.let { GenericDocumentRecognizerParameter.ScanFrontSideTitle },
        startScanningTitle?.let { GenericDocumentRecognizerParameter.StartScanningTitle },
        scannedEverythingTitle?.let { GenericDocumentRecognizerParameter.ScannedEverythingTitle },
        enableCameraButtonTitle?.let { GenericDocumentRecognizerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { GenericDocumentRecognizerParameter.EnableCameraExplanationText },
        imageTitle?.let { GenericDocumentRecognizerParameter.ImageTitle },
        noDataTitle?.let { GenericDocumentRecognizerParameter.NoDataTitle },
        acceptedDocumentTypes?.let { GenericDocumentRecognizerParameter.AcceptedDocumentTypes },
        sharpnessAcceptanceFactor?.let { GenericDocumentRecognizerParameter.SharpnessAcceptanceFactor },
        fieldsDisplayConfiguration?.let { GenericDocumentRecognizerParameter.FieldsDisplayConfiguration },
        documentsDisplayConfiguration?.let { GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration },
        excludedFieldTypes?.let { GenericDocumentRecognizerParameter.ExcludedFieldTypes },
        flashButtonHidden?.let { GenericDocumentRecognizerParameter.FlashButtonHidden },
        flashButtonTitle?.let { GenericDocumentRecognizerParameter.FlashButtonTitle },
        useButtonsAllCaps?.let { GenericDocumentRecognizerParameter.UseButtonsAllCaps },
        replaceCancelButtonWithIcon?.let { GenericDocumentRecognizerParameter.ReplaceCancelButtonWithIcon },
        cameraPreviewMode?.let { GenericDocumentRecognizerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { GenericDocumentRecognizerParameter.TouchToFocusEnabled },
    )

/**
 * Reports which of the three field display settings are set, always in the order
 * NormalizedFieldName, DefaultDisplayText, DefaultDisplayState. For example, if
 * normalizedFieldName and defaultDisplayState are set and defaultDisplayText is null, the result
 * is [NormalizedFieldName, DefaultDisplayState]. The list can hold at most three entries and is
 * empty when all three are null.
 */
val JsonFieldsDisplayConfiguration.iterator: List<FieldsDisplayConfigurationParameter>
    get() = listOfNotNull(
        normalizedFieldName?.let { FieldsDisplayConfigurationParameter.NormalizedFieldName },
        defaultDisplayText?.let { FieldsDisplayConfigurationParameter.DefaultDisplayText },
        defaultDisplayState?.let { FieldsDisplayConfigurationParameter.DefaultDisplayState },
    )

/**
 * Reports which of the two document display settings are set, with NormalizedDocumentName always
 * placed before DefaultDisplayText. The result holds zero, one or two entries. The
 * DefaultDisplayText here belongs to DocumentsDisplayConfigurationParameter, which is a different
 * type from the FieldsDisplayConfigurationParameter entry of the same name, so the two cannot be
 * used in place of each other.
 */
val JsonDocumentsDisplayConfiguration.iterator: List<DocumentsDisplayConfigurationParameter>
    get() = listOfNotNull(
        normalizedDocumentName?.let { DocumentsDisplayConfigurationParameter.NormalizedDocumentName },
        defaultDisplayText?.let { DocumentsDisplayConfigurationParameter.DefaultDisplayText }
    )

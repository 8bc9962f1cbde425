/*
 * Lists the parameter names of the generic document recognizer configuration. They cover camera
 * and flash behaviour, colours and line width, button and screen titles, accepted and excluded
 * types, and nested display configurations.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

internal enum class GenericDocumentRecognizerParameter {
    /**
     * Ordinals follow the order of declaration, so inserting or moving an entry shifts every later
     * ordinal.
     */
    Version,

    Screen,

    FlashEnabled,

    OrientationLockMode,

    CameraModule,

    TopBarBackgroundColor,

    TopBarButtonsActiveColor,

    TopBarButtonsInactiveColor,

    CameraOverlayColor,

    FinderLineColor,

    FinderLineWidth,

    FieldsCountTextColor,

    FieldConfidenceHighColor,

    FieldConfidenceModerateColor,

    FieldConfidenceLowColor,

    FieldConfidenceTextColor,

    TipTextColor,

    TipBackgroundColor,

    DetailsBackgroundColor,

    DetailsPrimaryColor,

    DetailsActionColor,

    CancelButtonTitle,

    ClearButtonTitle,

    SubmitButtonTitle,

    FieldsCountText,

    ConfidenceValue,

    ScanBackSideTitle,

    ScanFrontSideTitle,

    StartScanningTitle,

    ScannedEverythingTitle,

    EnableCameraButtonTitle,

    EnableCameraExplanationText,

    ImageTitle,

    NoDataTitle,

    AcceptedDocumentTypes,

    FieldsDisplayConfiguration,

    DocumentsDisplayConfiguration,

    ExcludedFieldTypes,

    FlashButtonHidden,

    FlashButtonTitle,

    UseButtonsAllCaps,

    ReplaceCancelButtonWithIcon,

    CameraPreviewMode,

    TouchToFocusEnabled
}

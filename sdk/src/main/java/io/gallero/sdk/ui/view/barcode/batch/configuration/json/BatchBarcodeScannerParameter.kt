/*
 * Lists parameter keys for the batch barcode scanner as enum constants. Nothing here reads, types
 * or validates the values tied to these keys. Their name() and ordinal() follow the declared
 * spelling and order, so renaming or reordering constants changes what any code using those
 * results sees.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

enum class BatchBarcodeScannerParameter {
    Version,

    Screen,
    AcceptedDocumentFormats,
    BarcodesExtensionFilter,
    CameraOverlayColor,
    CameraModule,
    /**
     * The native configuration carries its own zoom value, CameraZoomRatio, apart from this key.
     */
    CameraZoomFactor,
    CameraZoomRange,
    CancelButtonTitle,
    EngineMode,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHint,
    FinderTextHintColor,
    FinderAspectRatio,

    FlashEnabled,
    TouchToFocusEnabled,
    OrientationLockMode,
    MinimumTextLength,
    MaximumTextLength,
    Minimum1DBarcodesQuietZone,
    MinFocusDistanceLock,
    StripCheckDigits,
    UseIATA2OF5Checksum,
    UseCode11Checksum,
    SuccessBeepEnabled,

    TopBarBackgroundColor,
    TopBarButtonsColor,
    TopBarButtonsInactiveColor,

    BarcodeFormats,

    UseButtonsAllCaps,

    Gs1HandlingMode,
    /**
     * This key is singular, while the native configuration holds a Set under the plural name.
     */
    MsiPlesseyChecksumAlgorithm,
    AustraliaPostCustomerFormat,

    LowPowerMode,
    BarcodesCountText,
    BarcodesCountTextColor,
    ClearButtonTitle,
    DetailsActionColor,
    DetailsBackgroundColor,
    DetailsPrimaryColor,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FetchingStateText,
    NoBarcodesTitle,
    SubmitButtonTitle,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    AutoCancelTimeout,
    InitialScanningDelay,
    ViewFinderEnabled,
    OverlayConfiguration,
}

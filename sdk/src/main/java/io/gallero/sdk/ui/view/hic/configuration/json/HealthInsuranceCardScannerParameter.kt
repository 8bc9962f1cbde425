/*
 * Lists the scanner's parameter keys, from Version and Screen through camera, text, color, finder,
 * flash, orientation and top-bar settings to RecognizerParameters.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

/**
 * Constant order sets each ordinal, so inserting a key shifts the ordinals of all later ones, and
 * valueOf matches names exactly, case included.
 */
enum class HealthInsuranceCardScannerParameter {
    Version,
    Screen,
    
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,

    DetectionStatusFailedDetectionText,
    DetectionStatusFailedValidationText,
    DetectionStatusSuccessText,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,

    FinderLineColor,
    FinderLineWidth,

    FinderTextHint,
    FinderTextHintColor,

    FlashEnabled,

    OrientationLockMode,

    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,

    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,

    RecognizerParameters
}

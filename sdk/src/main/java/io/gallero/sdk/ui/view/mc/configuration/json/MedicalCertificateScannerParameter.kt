/*
 * Defines a fixed set of named parameter keys with no fields or methods, so each constant carries
 * only its name and its declaration-order ordinal.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

enum class MedicalCertificateScannerParameter {
    /**
     * Ordinals follow declaration order from zero, so inserting or reordering constants shifts
     * later ordinals; valueOf matches these names exactly, case included.
     */
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UseButtonsAllCaps,
    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    RecognizePatientInfo,
    ReturnCroppedDocumentImage,
    ErrorDialogTitle,
    ErrorDialogAccentColor,
    ErrorDialogMessage,
    ErrorDialogOkButton,
    ErrorDialogOkButtonFilled,
    ErrorDialogOkButtonFilledTextColor,
    ShowFinderOverlay,
    UserGuidanceStrings,
    CameraPreviewMode,
    /**
     * With 29 constants, this last one has ordinal 28 and comes last in values().
     */
    TouchToFocusEnabled
}

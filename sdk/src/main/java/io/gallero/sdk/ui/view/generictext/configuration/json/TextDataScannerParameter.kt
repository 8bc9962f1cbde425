/*
 * Names twenty-five scanner settings as enum constants; the enum carries no values or behavior of
 * its own.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

enum class TextDataScannerParameter {
    Version,
    Screen,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderLineColor,
    FinderLineWidth,
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    WordBoxHighlightColor,
    WordBoxHighlightEnabled,
    MinimumNumberOfRequiredFramesWithEqualRecognitionResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    /**
     * Ordinals follow declaration order, so inserting a constant above this one shifts every later
     * ordinal.
     */
    TextDataScannerStep
}

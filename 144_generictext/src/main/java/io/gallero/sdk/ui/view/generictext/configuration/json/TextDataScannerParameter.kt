/*
 * Lists the parameter names of the text data scanner configuration as an internal enum. It holds
 * no values or defaults, only the constants and their declaration order.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * Ordinals and values() follow declaration order, so inserting or reordering entries shifts the
 * ordinal of every later constant.
 */
internal enum class TextDataScannerParameter {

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
    TextDataScannerStep
}

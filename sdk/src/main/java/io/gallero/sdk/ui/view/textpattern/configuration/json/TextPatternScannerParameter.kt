/*
 * Defines a fixed set of internal enum constants naming the settings of a text pattern scanner,
 * with no state or behavior of its own.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

internal enum class TextPatternScannerParameter {
    /**
     * Each constant's ordinal follows its declaration position, so inserting or reordering entries
     * shifts the ordinals of all later constants.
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
    FinderTextHintColor,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    WordBoxHighlightColor,
    WordBoxHighlightEnabled,
    MinimumNumberOfRequiredFramesWithEqualScanningResult,
    MaximumNumberOfAccumulatedFrames,
    OcrResolutionLimit,
    UseButtonsAllCaps,
    ReplaceCancelButtonWithIcon,
    CameraPreviewMode,
    TouchToFocusEnabled,
    TextDataScannerStep
}

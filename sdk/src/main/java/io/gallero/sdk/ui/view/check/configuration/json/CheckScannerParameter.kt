/*
 * Names each settable check scanner configuration parameter as a constant, spanning camera,
 * finder, top bar and user guidance settings.
 */
package io.gallero.sdk.ui.view.check.configuration.json

/**
 * Parameters of [CheckScannerJsonConfiguration] that can be set.
 */
enum class CheckScannerParameter {
    /**
     * Declaration order sets each constant's ordinal and values() order, so inserting or moving
     * entries changes both.
     */
    Version,
    Screen,
    AcceptedCheckStandards,
    CameraModule,
    CameraOverlayColor,
    CancelButtonTitle,
    CaptureHighResolutionImage,
    EnableCameraButtonTitle,
    EnableCameraExplanationText,
    FinderAspectRatio,
    FinderLineColor,
    FinderLineWidth,
    FlashEnabled,
    OrientationLockMode,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,
    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    UserGuidanceStringValues,
    UseButtonsAllCaps,
    CameraPreviewMode,
    TouchToFocusEnabled
}

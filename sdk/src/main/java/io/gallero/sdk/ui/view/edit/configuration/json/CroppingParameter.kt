/*
 * Names the cropping configuration keys: version and screen, button titles, colours, polygon
 * styling, visibility and layout flags, orientation lock mode, and a nested accessibility
 * configuration.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

enum class CroppingParameter {
    Version,
    Screen,
    CancelButtonTitle,
    HintTitle,
    HintTitleColor,
    BackgroundColor,
    RotateButtonTitle,
    ResetButtonTitle,
    DetectButtonTitle,
    DoneButtonTitle,
    RotateButtonHidden,
    DetectResetButtonHidden,
    OrientationLockMode,
    PolygonColor,
    AnchorPointsColor,
    PolygonColorMagnetic,
    PolygonLineWidth,
    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    BottomBarBackgroundColor,
    BottomBarButtonsColor,
    UseButtonsAllCaps,
    SwapTopBottomButtons,
    AccessibilityConfiguration;
}

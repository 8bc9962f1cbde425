/*
 * Names the top-level settings of the document scanner configuration. Blank lines group them into
 * related areas such as auto-snapping, camera, polygon drawing, shutter colors, text hints and
 * bars. Accessibility appears here as the single entry AccessibilityConfiguration, and its twelve
 * texts are named separately in DocumentScannerAccessibilityConfigurationParameter.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Constants get ordinals in declaration order, so inserting or moving one shifts the ordinal of
 * every constant after it.
 */
internal enum class DocumentScannerParameter {
    Version,
    Screen,
    AcceptedAngleScore,
    AcceptedSizeScore,
    AcceptedBrightnessThreshold,

    AutoSnappingButtonHidden,
    AutoSnappingButtonTitle,
    AutoSnappingEnabled,
    AutoSnappingSensitivity,

    BottomBarBackgroundColor,
    BottomBarButtonsColor,

    CameraModule,
    CameraBackgroundColor,
    CameraPreviewMode,
    TouchToFocusEnabled,

    CancelButtonTitle,
    DefaultPageFilter,

    EnableCameraButtonTitle,
    EnableCameraExplanationText,

    FlashButtonHidden,
    FlashButtonTitle,
    FlashEnabled,

    ForceUserGuidance,
    IgnoreOrientationMismatch,
    ImageScale,

    MultiPageButtonHidden,
    MultiPageButtonTitle,
    MultiPageEnabled,

    OrientationLockMode,
    PageCounterButtonTitle,
    PhotoQualityPrioritization,

    PolygonBackgroundColor,
    PolygonBackgroundColorOK,
    PolygonColor,
    PolygonColorOK,
    PolygonLineWidth,
    PolygonCornerRadius,
    PolygonAutoSnapProgressColor,
    PolygonAutoSnapProgressLineWidth,
    PolygonAutoSnapProgressEnabled,

    RequiredAspectRatios,
    ShutterButtonAutoInnerColor,
    ShutterButtonAutoOuterColor,
    ShutterButtonManualInnerColor,
    ShutterButtonManualOuterColor,

    TextHintBadAngles,
    TextHintBadAspectRatio,
    TextHintNothingDetected,
    TextHintOffCenter,
    TextHintOK,
    TextHintTooDark,
    TextHintTooNoisy,
    TextHintTooSmall,

    TopBarBackgroundColor,
    TopBarButtonsActiveColor,
    TopBarButtonsInactiveColor,

    UserGuidanceBackgroundColor,
    UserGuidanceTextColor,
    UserGuidanceFontSize,

    DocumentImageSizeLimit,

    ShutterButtonHidden,

    MaxNumberOfPages,

    UseButtonsAllCaps,

    /**
     * Kotlin allows the trailing comma after the last constant, and it has no effect.
     */
    AccessibilityConfiguration,

}

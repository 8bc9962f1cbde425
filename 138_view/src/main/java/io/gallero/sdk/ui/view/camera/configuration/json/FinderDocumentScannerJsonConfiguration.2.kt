/*
 * Turns a parsed document scanner configuration into the list of parameters it actually sets, so
 * that only fields present in the configuration need handling. Both extension functions follow one
 * pattern: each nullable property is checked, a property holding a value emits its matching
 * parameter entry, and listOfNotNull drops the nulls. Only the parameter's identity goes into the
 * list, not its value, so a consumer must read the value back from the same configuration object.
 * When accessibilityConfiguration is set, the outer list holds only one AccessibilityConfiguration
 * entry, and the second function lists the nested object's own fields.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Builds a fresh list on each call from the property values at that moment, so later changes to
 * the configuration are not reflected in a list already returned. The order of entries follows the
 * argument order below and no entry appears twice. For example, a configuration with only screen
 * and flashEnabled set yields [Screen, FlashEnabled], and one with every property null yields an
 * empty list. A property set to false or 0 still counts as present, because only null is filtered
 * out, so a consumer sees FlashEnabled for an explicit false as well as for true.
 */
fun FinderDocumentScannerJsonConfiguration.getIterator() = listOfNotNull<FinderDocumentScannerParameter>(
    version?.let { FinderDocumentScannerParameter.Version },
    screen?.let { FinderDocumentScannerParameter.Screen },

    acceptedAngleScore?.let { FinderDocumentScannerParameter.AcceptedAngleScore },
    acceptedSizeScore?.let { FinderDocumentScannerParameter.AcceptedSizeScore },
    acceptedBrightnessThreshold?.let { FinderDocumentScannerParameter.AcceptedBrightnessThreshold },
    autoSnappingEnabled?.let { FinderDocumentScannerParameter.AutoSnappingEnabled },
    autoSnappingSensitivity?.let { FinderDocumentScannerParameter.AutoSnappingSensitivity },

    cameraModule?.let { FinderDocumentScannerParameter.CameraModule },
    cameraBackgroundColor?.let { FinderDocumentScannerParameter.CameraBackgroundColor },
    cameraPreviewMode?.let { FinderDocumentScannerParameter.CameraPreviewMode },
    touchToFocusEnabled?.let { FinderDocumentScannerParameter.TouchToFocusEnabled },

    cancelButtonTitle?.let { FinderDocumentScannerParameter.CancelButtonTitle },
    defaultPageFilter?.let { FinderDocumentScannerParameter.DefaultPageFilter },
    enableCameraButtonTitle?.let { FinderDocumentScannerParameter.EnableCameraButtonTitle },

    enableCameraExplanationText?.let { FinderDocumentScannerParameter.EnableCameraExplanationText },

    // FLASH

    flashButtonHidden?.let { FinderDocumentScannerParameter.FlashButtonHidden },
    flashEnabled?.let { FinderDocumentScannerParameter.FlashEnabled },
    forceUserGuidance?.let { FinderDocumentScannerParameter.ForceUserGuidance },

    finderEnabled?.let { FinderDocumentScannerParameter.FinderEnabled },
    finderLineColor?.let { FinderDocumentScannerParameter.FinderLineColor },
    finderLineWidth?.let { FinderDocumentScannerParameter.FinderLineWidth },

    cameraOverlayColor?.let { FinderDocumentScannerParameter.CameraOverlayColor },

    finderAspectRatio?.let { FinderDocumentScannerParameter.FinderAspectRatio },

    ignoreOrientationMismatch?.let { FinderDocumentScannerParameter.IgnoreOrientationMismatch },
    imageScale?.let { FinderDocumentScannerParameter.ImageScale },
    orientationLockMode?.let { FinderDocumentScannerParameter.OrientationLockMode },

    photoQualityPrioritization?.let { FinderDocumentScannerParameter.PhotoQualityPrioritization },

    polygonEnabled?.let { FinderDocumentScannerParameter.PolygonEnabled },
    polygonBackgroundColor?.let { FinderDocumentScannerParameter.PolygonBackgroundColor },
    polygonBackgroundColorOK?.let { FinderDocumentScannerParameter.PolygonBackgroundColorOK },
    polygonColor?.let { FinderDocumentScannerParameter.PolygonColor },
    polygonColorOK?.let { FinderDocumentScannerParameter.PolygonColorOK },
    polygonLineWidth?.let { FinderDocumentScannerParameter.PolygonLineWidth },
    polygonCornerRadius?.let { FinderDocumentScannerParameter.PolygonCornerRadius },

    autoSnapProgressColor?.let { FinderDocumentScannerParameter.AutoSnapProgressColor },
    autoSnapProgressLineWidth?.let { FinderDocumentScannerParameter.AutoSnapProgressLineWidth },
    autoSnapProgressEnabled?.let { FinderDocumentScannerParameter.AutoSnapProgressEnabled },

    lockDocumentAspectRatioToFinder?.let { FinderDocumentScannerParameter.LockDocumentAspectRatioToFinder },

    shutterButtonAutoInnerColor?.let { FinderDocumentScannerParameter.ShutterButtonAutoInnerColor },
    shutterButtonAutoOuterColor?.let { FinderDocumentScannerParameter.ShutterButtonAutoOuterColor },
    shutterButtonManualInnerColor?.let { FinderDocumentScannerParameter.ShutterButtonManualInnerColor },
    shutterButtonManualOuterColor?.let { FinderDocumentScannerParameter.ShutterButtonManualOuterColor },

    textHintBadAngles?.let { FinderDocumentScannerParameter.TextHintBadAngles },
    textHintBadAspectRatio?.let { FinderDocumentScannerParameter.TextHintBadAspectRatio },
    textHintNothingDetected?.let { FinderDocumentScannerParameter.TextHintNothingDetected },
    textHintOffCenter?.let { FinderDocumentScannerParameter.TextHintOffCenter },

    textHintOK?.let { FinderDocumentScannerParameter.TextHintOK },

    textHintTooDark?.let { FinderDocumentScannerParameter.TextHintTooDark },
    textHintTooNoisy?.let { FinderDocumentScannerParameter.TextHintTooNoisy },
    textHintTooSmall?.let { FinderDocumentScannerParameter.TextHintTooSmall },

    topBarBackgroundColor?.let { FinderDocumentScannerParameter.TopBarBackgroundColor },
    topBarButtonsActiveColor?.let { FinderDocumentScannerParameter.TopBarButtonsActiveColor },
    topBarButtonsInactiveColor?.let { FinderDocumentScannerParameter.TopBarButtonsInactiveColor },

    userGuidanceBackgroundColor?.let { FinderDocumentScannerParameter.UserGuidanceBackgroundColor },
    userGuidanceTextColor?.let { FinderDocumentScannerParameter.UserGuidanceTextColor },
    userGuidanceFontSize?.let { FinderDocumentScannerParameter.UserGuidanceFontSize },

    documentImageSizeLimit?.let { FinderDocumentScannerParameter.DocumentImageSizeLimit },
    shutterButtonHidden?.let { FinderDocumentScannerParameter.ShutterButtonHidden },
    useButtonsAllCaps?.let { FinderDocumentScannerParameter.UseButtonsAllCaps },
    accessibilityConfiguration?.let { FinderDocumentScannerParameter.AccessibilityConfiguration },
)

/**
 * Enumerates the nested accessibility settings the same way. Each of the six label and hint
 * properties that is non-null adds its entry, in the fixed order flash, cancel, shutter, with the
 * label before the hint for each button. If all six are null the result is empty, even though the
 * outer list still contains AccessibilityConfiguration for this object.
 */
fun JsonFinderDocumentScannerAccessibilityConfiguration.getIterator() = listOfNotNull<FinderDocumentScannerAccessibilityConfigurationParameter>(
    flashButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel },
    flashButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint },
    cancelButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel },
    cancelButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint },
    shutterButtonAccessibilityLabel?.let { FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel },
    shutterButtonAccessibilityHint?.let { FinderDocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint },
)

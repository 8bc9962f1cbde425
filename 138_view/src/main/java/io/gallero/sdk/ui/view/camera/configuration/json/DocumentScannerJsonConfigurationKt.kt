/*
 * Reports which settings of a document scanner configuration and of its accessibility
 * sub-configuration hold a value, as lists of marker objects rather than the values themselves.
 * Each of the two extension functions tests the receiver's properties in one fixed order and keeps
 * a marker only for a property that is not null, so the result's order is the order of the
 * argument list. The outer function adds a single marker for a set accessibility configuration and
 * does not look inside it; the second function reports that object's own settings. No state is
 * kept between calls, and the JvmName annotation fixes the class name under which Java code sees
 * these top-level functions.
 */
@file:JvmName("DocumentScannerJsonConfigurationKt")

package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Goes over each property of the configuration in a fixed order and returns the parameters of the properties
 * that are non-null.
 */
internal fun DocumentScannerJsonConfiguration.getIterator(): List<DocumentScannerParameter> {
    // Each `?.let` gives the marker when the property holds a value and null otherwise, and
    // listOfNotNull drops the nulls while keeping argument order. For example, a configuration
    // with only version, flashEnabled and maxNumberOfPages set yields [Version, FlashEnabled,
    // MaxNumberOfPages], and one with nothing set yields an empty list. Only null is skipped, so a
    // Boolean set to false or an empty string still adds its marker. A property missing from this
    // list never appears in the result, so a new configuration property must also be added here,
    // and moving a line changes the order in which the markers come back.
    return listOfNotNull(
        version?.let { DocumentScannerParameter.Version },
        screen?.let { DocumentScannerParameter.Screen },
        acceptedAngleScore?.let { DocumentScannerParameter.AcceptedAngleScore },
        acceptedSizeScore?.let { DocumentScannerParameter.AcceptedSizeScore },
        acceptedBrightnessThreshold?.let { DocumentScannerParameter.AcceptedBrightnessThreshold },
        autoSnappingButtonHidden?.let { DocumentScannerParameter.AutoSnappingButtonHidden },
        autoSnappingButtonTitle?.let { DocumentScannerParameter.AutoSnappingButtonTitle },
        autoSnappingEnabled?.let { DocumentScannerParameter.AutoSnappingEnabled },
        autoSnappingSensitivity?.let { DocumentScannerParameter.AutoSnappingSensitivity },
        bottomBarBackgroundColor?.let { DocumentScannerParameter.BottomBarBackgroundColor },
        bottomBarButtonsColor?.let { DocumentScannerParameter.BottomBarButtonsColor },
        cameraModule?.let { DocumentScannerParameter.CameraModule },
        cameraBackgroundColor?.let { DocumentScannerParameter.CameraBackgroundColor },
        cameraPreviewMode?.let { DocumentScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { DocumentScannerParameter.TouchToFocusEnabled },
        cancelButtonTitle?.let { DocumentScannerParameter.CancelButtonTitle },
        defaultPageFilter?.let { DocumentScannerParameter.DefaultPageFilter },
        enableCameraButtonTitle?.let { DocumentScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { DocumentScannerParameter.EnableCameraExplanationText },
        flashButtonHidden?.let { DocumentScannerParameter.FlashButtonHidden },
        flashButtonTitle?.let { DocumentScannerParameter.FlashButtonTitle },
        flashEnabled?.let { DocumentScannerParameter.FlashEnabled },
        forceUserGuidance?.let { DocumentScannerParameter.ForceUserGuidance },
        ignoreOrientationMismatch?.let { DocumentScannerParameter.IgnoreOrientationMismatch },
        imageScale?.let { DocumentScannerParameter.ImageScale },
        multiPageButtonHidden?.let { DocumentScannerParameter.MultiPageButtonHidden },
        multiPageButtonTitle?.let { DocumentScannerParameter.MultiPageButtonTitle },
        multiPageEnabled?.let { DocumentScannerParameter.MultiPageEnabled },
        orientationLockMode?.let { DocumentScannerParameter.OrientationLockMode },
        pageCounterButtonTitle?.let { DocumentScannerParameter.PageCounterButtonTitle },
        photoQualityPrioritization?.let { DocumentScannerParameter.PhotoQualityPrioritization },
        polygonBackgroundColor?.let { DocumentScannerParameter.PolygonBackgroundColor },
        polygonBackgroundColorOK?.let { DocumentScannerParameter.PolygonBackgroundColorOK },
        polygonColor?.let { DocumentScannerParameter.PolygonColor },
        polygonColorOK?.let { DocumentScannerParameter.PolygonColorOK },
        polygonLineWidth?.let { DocumentScannerParameter.PolygonLineWidth },
        polygonCornerRadius?.let { DocumentScannerParameter.PolygonCornerRadius },
        polygonAutoSnapProgressColor?.let { DocumentScannerParameter.PolygonAutoSnapProgressColor },
        polygonAutoSnapProgressLineWidth?.let { DocumentScannerParameter.PolygonAutoSnapProgressLineWidth },
        polygonAutoSnapProgressEnabled?.let { DocumentScannerParameter.PolygonAutoSnapProgressEnabled },
        requiredAspectRatios?.let { DocumentScannerParameter.RequiredAspectRatios },
        shutterButtonAutoInnerColor?.let { DocumentScannerParameter.ShutterButtonAutoInnerColor },
        shutterButtonAutoOuterColor?.let { DocumentScannerParameter.ShutterButtonAutoOuterColor },
        shutterButtonManualInnerColor?.let { DocumentScannerParameter.ShutterButtonManualInnerColor },
        shutterButtonManualOuterColor?.let { DocumentScannerParameter.ShutterButtonManualOuterColor },
        textHintBadAngles?.let { DocumentScannerParameter.TextHintBadAngles },
        textHintBadAspectRatio?.let { DocumentScannerParameter.TextHintBadAspectRatio },
        textHintNothingDetected?.let { DocumentScannerParameter.TextHintNothingDetected },
        textHintOffCenter?.let { DocumentScannerParameter.TextHintOffCenter },
        textHintOK?.let { DocumentScannerParameter.TextHintOK },
        textHintTooDark?.let { DocumentScannerParameter.TextHintTooDark },
        textHintTooNoisy?.let { DocumentScannerParameter.TextHintTooNoisy },
        textHintTooSmall?.let { DocumentScannerParameter.TextHintTooSmall },
        topBarBackgroundColor?.let { DocumentScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { DocumentScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { DocumentScannerParameter.TopBarButtonsInactiveColor },
        userGuidanceBackgroundColor?.let { DocumentScannerParameter.UserGuidanceBackgroundColor },
        userGuidanceTextColor?.let { DocumentScannerParameter.UserGuidanceTextColor },
        userGuidanceFontSize?.let { DocumentScannerParameter.UserGuidanceFontSize },
        documentImageSizeLimit?.let { DocumentScannerParameter.DocumentImageSizeLimit },
        shutterButtonHidden?.let { DocumentScannerParameter.ShutterButtonHidden },
        maxNumberOfPages?.let { DocumentScannerParameter.MaxNumberOfPages },
        useButtonsAllCaps?.let { DocumentScannerParameter.UseButtonsAllCaps },
        accessibilityConfiguration?.let { DocumentScannerParameter.AccessibilityConfiguration }
    )
}

/**
 * Goes over each property of the accessibility configuration in a fixed order and returns the parameters
 * of the properties that are non-null.
 */
internal fun JsonDocumentScannerAccessibilityConfiguration.getIterator(): List<DocumentScannerAccessibilityConfigurationParameter> {
    // The same null filtering applies to the label and hint of each of six buttons, so the list
    // holds between zero and twelve markers in this order. If only the cancel button's hint and
    // the shutter button's label are set, the result is [CancelButtonAccessibilityHint,
    // ShutterButtonAccessibilityLabel]. A label and its hint are checked separately, so either can
    // appear without the other.
    return listOfNotNull(
        flashButtonAccessibilityLabel?.let { DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityLabel },
        flashButtonAccessibilityHint?.let { DocumentScannerAccessibilityConfigurationParameter.FlashButtonAccessibilityHint },
        multiPageButtonAccessibilityLabel?.let { DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityLabel },
        multiPageButtonAccessibilityHint?.let { DocumentScannerAccessibilityConfigurationParameter.MultiPageButtonAccessibilityHint },
        autoSnappingButtonAccessibilityLabel?.let { DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityLabel },
        autoSnappingButtonAccessibilityHint?.let { DocumentScannerAccessibilityConfigurationParameter.AutoSnappingButtonAccessibilityHint },
        cancelButtonAccessibilityLabel?.let { DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel },
        cancelButtonAccessibilityHint?.let { DocumentScannerAccessibilityConfigurationParameter.CancelButtonAccessibilityHint },
        pageCounterButtonAccessibilityLabel?.let { DocumentScannerAccessibilityConfigurationParameter.PageCounterButtonAccessibilityLabel },
        pageCounterAccessibilityHint?.let { DocumentScannerAccessibilityConfigurationParameter.PageCounterAccessibilityHint },
        shutterButtonAccessibilityLabel?.let { DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityLabel },
        shutterButtonAccessibilityHint?.let { DocumentScannerAccessibilityConfigurationParameter.ShutterButtonAccessibilityHint }
    )
}

@file:JvmName("CroppingJsonConfigurationKt")

package io.gallero.sdk.ui.view.edit.configuration.json

/**
 * An iterator of [CroppingParameter]s in the [CroppingJsonConfiguration]. The parameters are iterated based on the
 * non-null values inside [CroppingJsonConfiguration] starting from the first element (index: 0) in [CroppingJsonConfiguration].
 */
val CroppingJsonConfiguration.iterator: List<CroppingParameter>
    get() = listOfNotNull(
        version?.let { CroppingParameter.Version },
        screen?.let { CroppingParameter.Screen },
        cancelButtonTitle?.let { CroppingParameter.CancelButtonTitle },
        hintTitle?.let { CroppingParameter.HintTitle },
        hintTitleColor?.let { CroppingParameter.HintTitleColor },
        backgroundColor?.let { CroppingParameter.BackgroundColor },
        rotateButtonTitle?.let { CroppingParameter.RotateButtonTitle },
        resetButtonTitle?.let { CroppingParameter.ResetButtonTitle },
        detectButtonTitle?.let { CroppingParameter.DetectButtonTitle },
        doneButtonTitle?.let { CroppingParameter.DoneButtonTitle },
        rotateButtonHidden?.let { CroppingParameter.RotateButtonHidden },
        detectResetButtonHidden?.let { CroppingParameter.DetectResetButtonHidden },
        orientationLockMode?.let { CroppingParameter.OrientationLockMode },
        polygonColor?.let { CroppingParameter.PolygonColor },
        anchorPointsColor?.let { CroppingParameter.AnchorPointsColor },
        polygonColorMagnetic?.let { CroppingParameter.PolygonColorMagnetic },
        polygonLineWidth?.let { CroppingParameter.PolygonLineWidth },
        topBarBackgroundColor?.let { CroppingParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { CroppingParameter.TopBarButtonsActiveColor },
        bottomBarBackgroundColor?.let { CroppingParameter.BottomBarBackgroundColor },
        bottomBarButtonsColor?.let { CroppingParameter.BottomBarButtonsColor },
        useButtonsAllCaps?.let { CroppingParameter.UseButtonsAllCaps },
        swapTopBottomButtons?.let { CroppingParameter.SwapTopBottomButtons },
        accessibilityConfiguration?.let { CroppingParameter.AccessibilityConfiguration }
    )

/**
 * An iterator of [CroppingAccessibilityConfigurationParameter]s in the [JsonCroppingAccessibilityConfiguration]. The parameters are iterated based on the
 * non-null values inside [JsonCroppingAccessibilityConfiguration] starting from the first element (index: 0) in [JsonCroppingAccessibilityConfiguration].
 */
val JsonCroppingAccessibilityConfiguration.iterator: List<CroppingAccessibilityConfigurationParameter> get() = listOfNotNull(
    cancelButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityLabel },
    cancelButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.CancelButtonAccessibilityHint },
    doneButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityLabel },
    doneButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.DoneButtonAccessibilityHint },
    detectButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityLabel },
    detectButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.DetectButtonAccessibilityHint },
    resetButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityLabel },
    resetButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.ResetButtonAccessibilityHint },
    rotateButtonAccessibilityLabel?.let { CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityLabel },
    rotateButtonAccessibilityHint?.let { CroppingAccessibilityConfigurationParameter.RotateButtonAccessibilityHint }
)

/*
 * Lists which settings of a JSON scanner configuration are present: each non-null field yields its
 * matching MrzScannerParameter, and null fields are dropped. The result follows the fixed order
 * written below, not the order of any JSON input, and is empty when every field is null.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

fun MrzScannerJsonConfiguration.getIterator(): List<MrzScannerParameter> {
    // listOfNotNull drops the nulls that ?.let returns for unset fields, so with only screen and
    // flashEnabled set the result is [Screen, FlashEnabled]; interfaceOrientation is reported as
    // OrientationLockMode.
    return listOfNotNull(
        version?.let { MrzScannerParameter.Version },
        screen?.let { MrzScannerParameter.Screen },
        cameraModule?.let { MrzScannerParameter.CameraModule },
        cameraOverlayColor?.let { MrzScannerParameter.CameraOverlayColor },
        cancelButtonTitle?.let { MrzScannerParameter.CancelButtonTitle },
        enableCameraButtonTitle?.let { MrzScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { MrzScannerParameter.EnableCameraExplanationText },
        finderLineColor?.let { MrzScannerParameter.FinderLineColor },
        finderLineWidth?.let { MrzScannerParameter.FinderLineWidth },
        finderTextHint?.let { MrzScannerParameter.FinderTextHint },
        finderTextHintColor?.let { MrzScannerParameter.FinderTextHintColor },
        finderAspectRatio?.let { MrzScannerParameter.FinderAspectRatio },
        flashEnabled?.let { MrzScannerParameter.FlashEnabled },
        interfaceOrientation?.let { MrzScannerParameter.OrientationLockMode },
        successBeepEnabled?.let { MrzScannerParameter.SuccessBeepEnabled },
        topBarBackgroundColor?.let { MrzScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { MrzScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { MrzScannerParameter.TopBarButtonsInactiveColor },
        useButtonsAllCaps?.let { MrzScannerParameter.UseButtonsAllCaps },
        replaceCancelButtonWithIcon?.let { MrzScannerParameter.ReplaceCancelButtonWithIcon },
        cameraPreviewMode?.let { MrzScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { MrzScannerParameter.TouchToFocusEnabled }
    )
}

/*
 * Extension functions that turn a parsed JSON configuration into an ordered list of the parameters
 * it actually sets. Each entry pairs a parameter marker with a null check on the matching
 * property. takeIf yields the marker or null, and listOfNotNull drops the nulls, so unset
 * properties leave no entry and the order follows the listing here. The markers carry no values,
 * so whatever consumes the list must read each property back from the configuration. The nested
 * user guidance strings get their own list, and their presence in the outer object is flagged by
 * UserGuidanceStringValues.
 */
package io.gallero.sdk.ui.view.check.configuration.json

/**
 * An entry is included whenever its property is non-null, even if the value is false, zero or
 * empty. Example: with only version, flashEnabled = false and touchToFocusEnabled set, the result
 * is [Version, FlashEnabled, TouchToFocusEnabled]. With nothing set, it is an empty list.
 */
internal fun CheckRecognizerJsonConfiguration.getIterator() = listOfNotNull(
    CheckRecognizerParameter.Version.takeIf { version != null },
    CheckRecognizerParameter.Screen.takeIf { screen != null },
    CheckRecognizerParameter.AcceptedCheckStandards.takeIf { acceptedCheckStandards != null },
    CheckRecognizerParameter.CameraModule.takeIf { cameraModule != null },
    CheckRecognizerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
    CheckRecognizerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
    CheckRecognizerParameter.CancelButtonHidden.takeIf { cancelButtonHidden != null },
    CheckRecognizerParameter.CaptureHighResolutionImage.takeIf { captureHighResolutionImage != null },
    CheckRecognizerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
    CheckRecognizerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
    CheckRecognizerParameter.ErrorDialogStyle.takeIf { errorDialogStyle != null },
    CheckRecognizerParameter.ErrorDialogButtonStyle.takeIf { errorDialogButtonStyle != null },
    CheckRecognizerParameter.ErrorAlertTitle.takeIf { errorAlertTitle != null },
    CheckRecognizerParameter.ErrorAlertMessage.takeIf { errorAlertMessage != null },
    CheckRecognizerParameter.ErrorAlertButtonText.takeIf { errorAlertButtonText != null },
    CheckRecognizerParameter.FinderAspectRatio.takeIf { finderAspectRatio != null },
    CheckRecognizerParameter.FinderLineColor.takeIf { finderLineColor != null },
    CheckRecognizerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
    CheckRecognizerParameter.FlashButtonHidden.takeIf { flashButtonHidden != null },
    CheckRecognizerParameter.FlashButtonTitle.takeIf { flashButtonTitle != null },
    CheckRecognizerParameter.FlashEnabled.takeIf { flashEnabled != null },
    CheckRecognizerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
    CheckRecognizerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
    CheckRecognizerParameter.TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
    CheckRecognizerParameter.TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
    CheckRecognizerParameter.UserGuidanceBackgroundColor.takeIf { userGuidanceBackgroundColor != null },
    CheckRecognizerParameter.UserGuidanceTextColor.takeIf { userGuidanceTextColor != null },
    CheckRecognizerParameter.UserGuidanceStringValues.takeIf { userGuidanceStringValues != null },
    CheckRecognizerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
    CheckRecognizerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
    CheckRecognizerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
)

/**
 * Same pattern for the five guidance strings: with only scanning and processing set, the result is
 * [Scanning, Processing].
 */
internal fun JsonCheckUserGuidanceStrings.getIterator() = listOfNotNull(
    CheckUserGuidanceStringsParameter.StartScanning.takeIf { startScanning != null },
    CheckUserGuidanceStringsParameter.Scanning.takeIf { scanning != null },
    CheckUserGuidanceStringsParameter.EnergySaving.takeIf { energySaving != null },
    CheckUserGuidanceStringsParameter.Capturing.takeIf { capturing != null },
    CheckUserGuidanceStringsParameter.Processing.takeIf { processing != null },
)

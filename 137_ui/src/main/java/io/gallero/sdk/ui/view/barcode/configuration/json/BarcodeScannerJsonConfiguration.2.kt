package io.gallero.sdk.ui.view.barcode.configuration.json

/**
 * Builds the list of parameters that are set on this configuration, in the fixed order written
 * below. Each takeIf returns its parameter object when the field is non-null and null otherwise,
 * and listOfNotNull drops the nulls. A field holding false, zero or an empty string still counts
 * as set, so its parameter is included. If every field is null, the result is an empty list. Each
 * parameter appears at most once, because each is listed once. The fields are read when this is
 * called, so later changes to the configuration are not reflected in a list that was already
 * returned. A new configuration field is left out of the result until a matching entry is added
 * here.
 */
fun BarcodeScannerJsonConfiguration.getIterator(): List<BarcodeScannerParameter> = listOfNotNull(
            BarcodeScannerParameter.Version.takeIf { version != null },
            BarcodeScannerParameter.Screen.takeIf { screen != null },
            BarcodeScannerParameter.AcceptedDocumentFormats.takeIf { acceptedDocumentFormats != null },
            BarcodeScannerParameter.BarcodesExtensionFilter.takeIf { barcodesExtensionFilter != null },
            BarcodeScannerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
            BarcodeScannerParameter.CameraModule.takeIf { cameraModule != null },
            BarcodeScannerParameter.CameraZoomFactor.takeIf { cameraZoomFactor != null },
            BarcodeScannerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
            BarcodeScannerParameter.EngineMode.takeIf { engineMode != null },
            BarcodeScannerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
            BarcodeScannerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
            BarcodeScannerParameter.FinderLineColor.takeIf { finderLineColor != null },
            BarcodeScannerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
            BarcodeScannerParameter.FinderTextHint.takeIf { finderTextHint != null },
            BarcodeScannerParameter.FinderTextHintColor.takeIf { finderTextHintColor != null },
            BarcodeScannerParameter.FinderAspectRatio.takeIf { finderAspectRatio != null },
            BarcodeScannerParameter.FlashButtonInactiveColor.takeIf { flashButtonInactiveColor != null },
            BarcodeScannerParameter.FlashEnabled.takeIf { flashEnabled != null },
            BarcodeScannerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
            BarcodeScannerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
            BarcodeScannerParameter.MinimumTextLength.takeIf { minimumTextLength != null },
            BarcodeScannerParameter.MaximumTextLength.takeIf { maximumTextLength != null },
            BarcodeScannerParameter.MinFocusDistanceLock.takeIf { minFocusDistanceLock != null },
            BarcodeScannerParameter.Minimum1DBarcodesQuietZone.takeIf { minimum1DBarcodesQuietZone != null },
            BarcodeScannerParameter.StripCheckDigits.takeIf { stripCheckDigits != null },
            BarcodeScannerParameter.UseIATA2OF5Checksum.takeIf { useIATA2OF5Checksum != null },
            BarcodeScannerParameter.UseCode11Checksum.takeIf { useCode11Checksum != null },
            BarcodeScannerParameter.SuccessBeepEnabled.takeIf { successBeepEnabled != null },
            BarcodeScannerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
            BarcodeScannerParameter.TopBarButtonsColor.takeIf { topBarButtonsColor != null },
            BarcodeScannerParameter.BarcodeFormats.takeIf { barcodeFormats != null },
            BarcodeScannerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
            BarcodeScannerParameter.ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
            BarcodeScannerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
            BarcodeScannerParameter.CameraZoomRange.takeIf { cameraZoomRange != null },
            BarcodeScannerParameter.AutoCancelTimeout.takeIf { autoCancelTimeout != null },
            BarcodeScannerParameter.Gs1HandlingMode.takeIf { gs1HandlingMode != null },
            BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm.takeIf { msiPlesseyChecksumAlgorithm != null },
            BarcodeScannerParameter.AustraliaPostCustomerFormat.takeIf { australiaPostCustomerFormat != null },
            BarcodeScannerParameter.LowPowerMode.takeIf { lowPowerMode != null },
            BarcodeScannerParameter.BarcodeImageGenerationType.takeIf { barcodeImageGenerationType != null },
            BarcodeScannerParameter.InitialScanningDelay.takeIf { initialScanningDelay != null },
            BarcodeScannerParameter.DelayAfterScan.takeIf { delayAfterScan != null },
            BarcodeScannerParameter.ViewFinderEnabled.takeIf { viewFinderEnabled != null },
            BarcodeScannerParameter.ConfirmationDialogConfiguration.takeIf { confirmationDialogConfiguration != null },
            BarcodeScannerParameter.OverlayConfiguration.takeIf { overlayConfiguration != null }
        )

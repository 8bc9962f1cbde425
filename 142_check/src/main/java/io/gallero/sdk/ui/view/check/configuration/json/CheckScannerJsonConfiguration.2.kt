package io.gallero.sdk.ui.view.check.configuration.json

/**
 * Lists only the parameters whose field is non-null, in the order written here. Any non-null
 * value, including false or zero, counts as set. A configuration with nothing set yields an empty
 * list. A new field needs its own line here, or it is never listed.
 */
fun CheckScannerJsonConfiguration.getIterator(): List<CheckScannerParameter> =
    listOfNotNull(
            version?.let { CheckScannerParameter.Version },
            screen?.let { CheckScannerParameter.Screen },
            acceptedCheckStandards?.let { CheckScannerParameter.AcceptedCheckStandards },
            cameraModule?.let { CheckScannerParameter.CameraModule },
            cameraOverlayColor?.let { CheckScannerParameter.CameraOverlayColor },
            cancelButtonTitle?.let { CheckScannerParameter.CancelButtonTitle },
            captureHighResolutionImage?.let { CheckScannerParameter.CaptureHighResolutionImage },
            enableCameraButtonTitle?.let { CheckScannerParameter.EnableCameraButtonTitle },
            enableCameraExplanationText?.let { CheckScannerParameter.EnableCameraExplanationText },
            finderAspectRatio?.let { CheckScannerParameter.FinderAspectRatio },
            finderLineColor?.let { CheckScannerParameter.FinderLineColor },
            finderLineWidth?.let { CheckScannerParameter.FinderLineWidth },
            flashEnabled?.let { CheckScannerParameter.FlashEnabled },
            orientationLockMode?.let { CheckScannerParameter.OrientationLockMode },
            topBarBackgroundColor?.let { CheckScannerParameter.TopBarBackgroundColor },
            topBarButtonsActiveColor?.let { CheckScannerParameter.TopBarButtonsActiveColor },
            topBarButtonsInactiveColor?.let { CheckScannerParameter.TopBarButtonsInactiveColor },
            userGuidanceBackgroundColor?.let { CheckScannerParameter.UserGuidanceBackgroundColor },
            userGuidanceTextColor?.let { CheckScannerParameter.UserGuidanceTextColor },
            userGuidanceStringValues?.let { CheckScannerParameter.UserGuidanceStringValues },
            useButtonsAllCaps?.let { CheckScannerParameter.UseButtonsAllCaps },
            cameraPreviewMode?.let { CheckScannerParameter.CameraPreviewMode },
            touchToFocusEnabled?.let { CheckScannerParameter.TouchToFocusEnabled }
    )

/**
 * Same rule for guidance strings: a null string is left out, and any other value is listed. With
 * no strings set, the list is empty.
 */
fun JsonCheckUserGuidanceStrings.getIterator(): List<CheckUserGuidanceStringsParameter> =
        listOfNotNull(
                startScanning?.let { CheckUserGuidanceStringsParameter.StartScanning },
                scanning?.let { CheckUserGuidanceStringsParameter.Scanning },
                energySaving?.let { CheckUserGuidanceStringsParameter.EnergySaving },
                capturing?.let { CheckUserGuidanceStringsParameter.Capturing },
                processing?.let { CheckUserGuidanceStringsParameter.Processing }
        )

/*
 * Two extension properties turn a text data scanner JSON configuration and its step configuration
 * into lists of parameter markers, one for each field that is set. Each getter builds a list in
 * which a set field maps to its matching TextDataScannerParameter or TextDataScannerStepParameter
 * and an unset field maps to null. It then drops the nulls with filterNotNull. The result holds
 * only the settings that are present, in the fixed order of the listOf entries.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

/**
 * The getter builds a new list on each access and reports only whether each field is present, not
 * its value. The order comes from the entries below, not from the JSON input, so if only
 * flashEnabled and version are set, the result is [Version, FlashEnabled]. With no fields set, the
 * result is an empty list.
 */
val TextDataScannerJsonConfiguration.iterator: List<TextDataScannerParameter>
    get() {
        return listOf(
                version?.let { TextDataScannerParameter.Version },
                screen?.let { TextDataScannerParameter.Screen },
                cameraModule?.let { TextDataScannerParameter.CameraModule },
                cameraOverlayColor?.let { TextDataScannerParameter.CameraOverlayColor },
                cancelButtonTitle?.let { TextDataScannerParameter.CancelButtonTitle },
                enableCameraButtonTitle?.let { TextDataScannerParameter.EnableCameraButtonTitle },
                enableCameraExplanationText?.let { TextDataScannerParameter.EnableCameraExplanationText },
                finderLineColor?.let { TextDataScannerParameter.FinderLineColor },
                finderLineWidth?.let { TextDataScannerParameter.FinderLineWidth },
                finderTextHintColor?.let { TextDataScannerParameter.FinderTextHintColor },
                flashEnabled?.let { TextDataScannerParameter.FlashEnabled },
                orientationLockMode?.let { TextDataScannerParameter.OrientationLockMode },
                topBarBackgroundColor?.let { TextDataScannerParameter.TopBarBackgroundColor },
                topBarButtonsActiveColor?.let { TextDataScannerParameter.TopBarButtonsActiveColor },
                topBarButtonsInactiveColor?.let { TextDataScannerParameter.TopBarButtonsInactiveColor },
                wordBoxHighlightColor?.let { TextDataScannerParameter.WordBoxHighlightColor },
                wordBoxHighlightEnabled?.let { TextDataScannerParameter.WordBoxHighlightEnabled },
                minimumNumberOfRequiredFramesWithEqualRecognitionResult?.let { TextDataScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult },
                maximumNumberOfAccumulatedFrames?.let { TextDataScannerParameter.MaximumNumberOfAccumulatedFrames },
                ocrResolutionLimit?.let { TextDataScannerParameter.OcrResolutionLimit },
                useButtonsAllCaps?.let { TextDataScannerParameter.UseButtonsAllCaps },
                replaceCancelButtonWithIcon?.let { TextDataScannerParameter.ReplaceCancelButtonWithIcon },
                cameraPreviewMode?.let { TextDataScannerParameter.CameraPreviewMode },
                touchToFocusEnabled?.let { TextDataScannerParameter.TouchToFocusEnabled },
                textDataScannerStep?.let { TextDataScannerParameter.TextDataScannerStep }
            )
            .filterNotNull()
    }

/**
 * Because preferredZoom is read without a null check, PreferredZoom appears in every result, so
 * this list is never empty. A step with only pattern set yields [Pattern, PreferredZoom].
 */
val JsonTextDataScannerStep.iterator: List<TextDataScannerStepParameter>
    get() {
        // Null entries stand for unset fields and exist only until filterNotNull removes them. The
        // remaining markers keep the order of the entries below.
        return listOf(
                guidanceText?.let { TextDataScannerStepParameter.GuidanceText },
                pattern?.let { TextDataScannerStepParameter.Pattern },
                shouldMatchSubstring?.let { TextDataScannerStepParameter.ShouldMatchSubstring },
                preferredZoom.let { TextDataScannerStepParameter.PreferredZoom }, // non nullable field so no need for check
                aspectRatio?.let { TextDataScannerStepParameter.AspectRatio },
                unzoomedFinderHeight?.let { TextDataScannerStepParameter.UnzoomedFinderHeight },
                allowedSymbols?.let { TextDataScannerStepParameter.AllowedSymbols },
                significantShakeDelay?.let { TextDataScannerStepParameter.SignificantShakeDelay }
            )
            .filterNotNull()
    }

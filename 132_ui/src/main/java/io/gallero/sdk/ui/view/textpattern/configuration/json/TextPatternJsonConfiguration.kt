/*
 * Builds, for a text-pattern scanner JSON configuration and for its text data scanner step, the
 * list of parameter keys whose matching property is set. Each key is paired with a null check
 * through takeIf, which yields the key only when the check passes and null otherwise.
 * listOfNotNull then drops the nulls, so the result keeps the fixed order written here, not the
 * order of any JSON input. Each key appears at most once.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Returns only the scanner-level keys whose properties are non-null. For example, a configuration
 * with just version and flashEnabled set gives [Version, FlashEnabled], and one with nothing set
 * gives an empty list. TextDataScannerStep is listed when the nested step object exists; its own
 * fields are covered by the step function below.
 */
internal fun TextPatternScannerJsonConfiguration.getIterator(): List<TextPatternScannerParameter> {
    // The argument order is the output order, so moving an entry here changes the order of the
    // returned list.
    return listOfNotNull(
        TextPatternScannerParameter.Version.takeIf { version != null },
        TextPatternScannerParameter.Screen.takeIf { screen != null },
        TextPatternScannerParameter.CameraModule.takeIf { cameraModule != null },
        TextPatternScannerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
        TextPatternScannerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
        TextPatternScannerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
        TextPatternScannerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
        TextPatternScannerParameter.FinderLineColor.takeIf { finderLineColor != null },
        TextPatternScannerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
        TextPatternScannerParameter.FinderTextHintColor.takeIf { finderTextHintColor != null },
        TextPatternScannerParameter.FlashEnabled.takeIf { flashEnabled != null },
        TextPatternScannerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
        TextPatternScannerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
        TextPatternScannerParameter.TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
        TextPatternScannerParameter.TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
        TextPatternScannerParameter.WordBoxHighlightColor.takeIf { wordBoxHighlightColor != null },
        TextPatternScannerParameter.WordBoxHighlightEnabled.takeIf { wordBoxHighlightEnabled != null },
        TextPatternScannerParameter.MinimumNumberOfRequiredFramesWithEqualScanningResult.takeIf { minimumNumberOfRequiredFramesWithEqualScanningResult != null },
        TextPatternScannerParameter.MaximumNumberOfAccumulatedFrames.takeIf { maximumNumberOfAccumulatedFrames != null },
        TextPatternScannerParameter.OcrResolutionLimit.takeIf { ocrResolutionLimit != null },
        TextPatternScannerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
        TextPatternScannerParameter.ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
        TextPatternScannerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
        TextPatternScannerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
        TextPatternScannerParameter.TextDataScannerStep.takeIf { textDataScannerStep != null },
    )
}

/**
 * Applies the same scheme to a single step, but the result always holds at least one key because
 * PreferredZoom is added without a check. For example, a step with only pattern set gives
 * [Pattern, PreferredZoom].
 */
fun JsonTextDataScannerStep.getIterator(): List<TextDataScannerStepParameter> {
    // PreferredZoom sits between ShouldMatchSubstring and AspectRatio, so it keeps that position
    // whichever neighbours are present.
    return listOfNotNull(
        TextDataScannerStepParameter.GuidanceText.takeIf { guidanceText != null },
        TextDataScannerStepParameter.Pattern.takeIf { pattern != null },
        TextDataScannerStepParameter.ShouldMatchSubstring.takeIf { shouldMatchSubstring != null },
        // preferredZoom is never null, so it is always listed
        TextDataScannerStepParameter.PreferredZoom,
        TextDataScannerStepParameter.AspectRatio.takeIf { aspectRatio != null },
        TextDataScannerStepParameter.UnzoomedFinderHeight.takeIf { unzoomedFinderHeight != null },
        TextDataScannerStepParameter.AllowedSymbols.takeIf { allowedSymbols != null },
        TextDataScannerStepParameter.SignificantShakeDelay.takeIf { significantShakeDelay != null },
    )
}

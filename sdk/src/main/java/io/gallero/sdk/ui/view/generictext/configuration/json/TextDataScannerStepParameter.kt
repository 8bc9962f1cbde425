/*
 * Names the eight JsonTextDataScannerStep properties as constants, in that constructor's order.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

enum class TextDataScannerStepParameter {
    GuidanceText,
    Pattern,
    ShouldMatchSubstring,
    PreferredZoom,
    AspectRatio,
    UnzoomedFinderHeight,
    AllowedSymbols,
    SignificantShakeDelay
}

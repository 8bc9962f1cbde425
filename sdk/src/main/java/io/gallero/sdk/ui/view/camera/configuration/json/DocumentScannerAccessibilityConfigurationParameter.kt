/*
 * Names the twelve accessibility settings of the document scanner, one label and one hint for each
 * of six controls.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Internal, so only this module can refer to these names.
 */
internal enum class DocumentScannerAccessibilityConfigurationParameter {
    FlashButtonAccessibilityLabel,
    FlashButtonAccessibilityHint,
    MultiPageButtonAccessibilityLabel,
    MultiPageButtonAccessibilityHint,
    AutoSnappingButtonAccessibilityLabel,
    AutoSnappingButtonAccessibilityHint,
    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,
    PageCounterButtonAccessibilityLabel,
    PageCounterAccessibilityHint,
    ShutterButtonAccessibilityLabel,
    ShutterButtonAccessibilityHint
}

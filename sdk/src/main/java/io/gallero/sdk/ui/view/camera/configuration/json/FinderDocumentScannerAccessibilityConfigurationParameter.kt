/*
 * Names the six accessibility label and hint settings of the finder document scanner.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

enum class FinderDocumentScannerAccessibilityConfigurationParameter {
    FlashButtonAccessibilityLabel,
    FlashButtonAccessibilityHint,
    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,
    ShutterButtonAccessibilityLabel,
    ShutterButtonAccessibilityHint,
}

/*
 * Data holder for the accessibility label and hint strings of the finder document scanner's flash,
 * cancel and shutter buttons.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

data class JsonFinderDocumentScannerAccessibilityConfiguration(
    var flashButtonAccessibilityLabel: String,
    var flashButtonAccessibilityHint: String,
    var cancelButtonAccessibilityLabel: String,
    var cancelButtonAccessibilityHint: String,
    var shutterButtonAccessibilityLabel: String,
    var shutterButtonAccessibilityHint: String
)

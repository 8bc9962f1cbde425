package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * The document scanner screen's accessibility texts as the JSON configuration carries them
 * (`accessibilityConfiguration`); `toSdk()` makes the screen's [io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration].
 */
data class JsonDocumentScannerAccessibilityConfiguration(
    var flashButtonAccessibilityLabel: String,
    var flashButtonAccessibilityHint: String,
    var multiPageButtonAccessibilityLabel: String,
    var multiPageButtonAccessibilityHint: String,
    var autoSnappingButtonAccessibilityLabel: String,
    var autoSnappingButtonAccessibilityHint: String,
    var cancelButtonAccessibilityLabel: String,
    var cancelButtonAccessibilityHint: String,
    var pageCounterButtonAccessibilityLabel: String,
    var pageCounterAccessibilityHint: String,
    var shutterButtonAccessibilityLabel: String,
    var shutterButtonAccessibilityHint: String
)

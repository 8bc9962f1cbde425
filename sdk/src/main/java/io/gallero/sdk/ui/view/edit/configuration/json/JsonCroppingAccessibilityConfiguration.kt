package io.gallero.sdk.ui.view.edit.configuration.json

/**
 * The cropping screen's accessibility labels and hints as the JSON configuration gives them;
 * each may be missing.
 */
data class JsonCroppingAccessibilityConfiguration(
    var cancelButtonAccessibilityLabel: String?,
    var cancelButtonAccessibilityHint: String?,
    var doneButtonAccessibilityLabel: String?,
    var doneButtonAccessibilityHint: String?,
    var detectButtonAccessibilityLabel: String?,
    var detectButtonAccessibilityHint: String?,
    var resetButtonAccessibilityLabel: String?,
    var resetButtonAccessibilityHint: String?,
    var rotateButtonAccessibilityLabel: String?,
    var rotateButtonAccessibilityHint: String?
)

package io.gallero.sdk.ui.view.edit.configuration

import java.io.Serializable

/**
 * Accessibility labels and hints of the cropping screen's buttons (cancel, done, detect, reset,
 * rotate); a null leaves the button's own description.
 */
data class CroppingAccessibilityConfiguration(
    val cancelButtonAccessibilityLabel: String?,
    val cancelButtonAccessibilityHint: String?,
    val doneButtonAccessibilityLabel: String?,
    val doneButtonAccessibilityHint: String?,
    val detectButtonAccessibilityLabel: String?,
    val detectButtonAccessibilityHint: String?,
    val resetButtonAccessibilityLabel: String?,
    val resetButtonAccessibilityHint: String?,
    val rotateButtonAccessibilityLabel: String?,
    val rotateButtonAccessibilityHint: String?
) : Serializable

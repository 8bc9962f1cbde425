/*
 * Enumerates ten accessibility settings of the cropping screen, a label and a hint for each of the
 * cancel, done, detect, reset and rotate buttons.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

enum class CroppingAccessibilityConfigurationParameter {
    CancelButtonAccessibilityLabel,
    CancelButtonAccessibilityHint,
    DoneButtonAccessibilityLabel,
    DoneButtonAccessibilityHint,
    DetectButtonAccessibilityLabel,
    DetectButtonAccessibilityHint,
    ResetButtonAccessibilityLabel,
    ResetButtonAccessibilityHint,
    RotateButtonAccessibilityLabel,
    RotateButtonAccessibilityHint;
}

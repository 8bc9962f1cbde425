/*
 * Converts configuration values between the JSON-side types and the SDK types. The accessibility
 * conversions copy twelve properties straight across in both directions. The photo prioritization
 * conversion runs only from the SDK enum to the JSON enum. Nothing is checked or changed, so each
 * output holds exactly the input's values.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration

// <editor-fold defaultstate="collapsed" desc="JsonDocumentScannerAccessibilityConfiguration">
fun JsonDocumentScannerAccessibilityConfiguration.toSdk() = DocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint,
        multiPageButtonAccessibilityLabel,
        multiPageButtonAccessibilityHint,
        autoSnappingButtonAccessibilityLabel,
        autoSnappingButtonAccessibilityHint,
        cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint,
        pageCounterButtonAccessibilityLabel,
        pageCounterAccessibilityHint,
        shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint
)

/**
 * Arguments are positional, so this order must match the JSON constructor's parameters; toSdk
 * above depends on the same rule for its target.
 */
fun DocumentScannerAccessibilityConfiguration.toJson() = JsonDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint,
        multiPageButtonAccessibilityLabel,
        multiPageButtonAccessibilityHint,
        autoSnappingButtonAccessibilityLabel,
        autoSnappingButtonAccessibilityHint,
        cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint,
        pageCounterButtonAccessibilityLabel,
        pageCounterAccessibilityHint,
        shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint
)

/**
 * With no else branch, a new enum constant stops this from compiling until it gets its own
 * mapping.
 */
fun CapturePhotoQualityPrioritization.toJson() = when (this) {
    CapturePhotoQualityPrioritization.BALANCED -> JsonCapturePhotoQualityPrioritization.CapturePhotoQualityPrioritizationBalanced
    CapturePhotoQualityPrioritization.QUALITY -> JsonCapturePhotoQualityPrioritization.CapturePhotoQualityPrioritizationQuality
}

// </editor-fold>

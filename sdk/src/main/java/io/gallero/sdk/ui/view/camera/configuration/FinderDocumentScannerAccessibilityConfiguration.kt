package io.gallero.sdk.ui.view.camera.configuration

import java.io.Serializable

/**
 * Accessibility labels and hints of the finder document scanner's buttons (flash, cancel, shutter).
 */
data class FinderDocumentScannerAccessibilityConfiguration(
    val flashButtonAccessibilityLabel: String,
    val flashButtonAccessibilityHint: String,
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val shutterButtonAccessibilityLabel: String,
    val shutterButtonAccessibilityHint: String
) : Serializable

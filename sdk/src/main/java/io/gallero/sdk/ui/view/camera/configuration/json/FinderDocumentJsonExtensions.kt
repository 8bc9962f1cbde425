/*
 * Copies the six accessibility label and hint values between the JSON form and the SDK form of the
 * finder document scanner configuration. The two functions pass each property by name to the other
 * type's constructor, so they mirror each other.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerAccessibilityConfiguration

/**
 * Converts a [JsonFinderDocumentScannerAccessibilityConfiguration] to a [FinderDocumentScannerAccessibilityConfiguration] SDK object.
 */
fun JsonFinderDocumentScannerAccessibilityConfiguration.toSdk(): FinderDocumentScannerAccessibilityConfiguration {
    // Every field is passed straight through without defaults or checks, so whatever value the
    // JSON side holds, null or empty included, reaches the SDK object unchanged.
    return FinderDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = this.flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = this.flashButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
        shutterButtonAccessibilityLabel = this.shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = this.shutterButtonAccessibilityHint,
    )
}

/**
 * Converts a [FinderDocumentScannerAccessibilityConfiguration] to a [JsonFinderDocumentScannerAccessibilityConfiguration] JSON object.
 */
fun FinderDocumentScannerAccessibilityConfiguration.toJson(): JsonFinderDocumentScannerAccessibilityConfiguration {
    // When a property is added to either configuration type, it must be added here and in `toSdk`.
    // Otherwise it is lost on one side of a round trip.
    return JsonFinderDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = this.flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = this.flashButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
        shutterButtonAccessibilityLabel = this.shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = this.shutterButtonAccessibilityHint,
    )
}

/*
 * Defines the navigation events for the text data scanner. The only event carries a scanned step's
 * result.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

/**
 * Generic Text Scanner Navigation Events.
 */
sealed class TextDataScannerNavigationEvent : Event {
    data class TextDataScannerStepScanned(
        val stepResult: TextDataScannerStepResult
    ) : TextDataScannerNavigationEvent()
}

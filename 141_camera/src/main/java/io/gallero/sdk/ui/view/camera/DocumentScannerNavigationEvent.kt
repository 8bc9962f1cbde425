/*
 * Navigation events for leaving the document scanner, carrying any snapped pages and the flash,
 * multi-page and auto-snapping flags.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

sealed class DocumentScannerNavigationEvent : Event {
    /**
     * Pages default to an empty list, so a close with nothing snapped needs only the three flags.
     */
    data class CloseSnapping(
        val snappedPages: List<Page> = emptyList(),
        val flashEnabled: Boolean,
        val multiPageEnabled: Boolean,
        val autoSnappingEnabled: Boolean
    ) : DocumentScannerNavigationEvent()
}

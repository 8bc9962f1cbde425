/*
 * Declares the closed set of navigation events a document scanner can emit.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.Event

sealed class DocumentScannerNavigationEvent : Event {
    /**
     * Only snappedPages defaults (to empty); the three flags must always be passed.
     */
    data class CloseSnapping(
        val snappedPages: List<Page> = emptyList(),
        val flashEnabled: Boolean,
        val multiPageEnabled: Boolean,
        val autoSnappingEnabled: Boolean
    ) : DocumentScannerNavigationEvent()
}

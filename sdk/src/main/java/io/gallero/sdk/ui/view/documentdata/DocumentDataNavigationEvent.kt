/*
 * Event that signals the end of extraction and carries the collected results as a list.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.utils.Event

sealed class DocumentDataNavigationEvent : Event {
    data class DocumentDataExtractionFinished(val resultDocuments: List<DocumentDataExtractionResult>) : DocumentDataNavigationEvent()
}

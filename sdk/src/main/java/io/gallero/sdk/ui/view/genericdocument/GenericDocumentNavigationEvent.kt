/*
 * Navigation event emitted when generic document scanning finishes, carrying the wrapped
 * recognized documents as its only payload.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

internal sealed class GenericDocumentNavigationEvent : Event {
    //  Document scanning finished with the given results
    data class DocumentScanningFinished(val resultDocumentIds: List<ResultWrapper<GenericDocument>>) : GenericDocumentNavigationEvent()
}

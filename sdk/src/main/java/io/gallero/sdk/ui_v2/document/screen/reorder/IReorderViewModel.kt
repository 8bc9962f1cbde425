package io.gallero.sdk.ui_v2.document.screen.reorder

import io.gallero.sdk.ui_v2.document.screen.ICanGoBack
import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder

/** What the reorder screen's view model asks of the document flow (`DocumentScannerHostViewModel`'s reorder part). */
interface IReorderViewModel : IDocumentHolder, ICanGoBack {
    suspend fun saveNewOrderedPages(newOrderedPages: List<String>)
}

/*
 * Removes a page from the view model's document and, once no pages remain, runs
 * emptyDocumentAction on the main dispatcher.
 */
package io.gallero.sdk.ui_v2.document.screen

import kotlinx.coroutines.withContext

internal suspend fun DocumentScannerHostViewModel.deletePageAndCloseIfEmpty(pageId: String) {
    document.removePage(pageId)
    if (document.pages.isEmpty()) {
        withContext(mainDispatcher) {
            emptyDocumentAction(this@deletePageAndCloseIfEmpty)
        }
    }
}

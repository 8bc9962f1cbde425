package io.gallero.sdk.ui_v2.document.screen

import kotlinx.coroutines.withContext

/**
 * Handles the event when the user confirms to delete all pages in delete all dialog.
 *
 * Removes all pages and navigates back on the main dispatcher.
 */
internal suspend fun DocumentScannerHostViewModel.reviewShowDeleteAllDialogCoroutine() {
    document.removeAllPages()
    // Pages are removed on the caller's dispatcher first; only goBack() moves to mainDispatcher.
    withContext(mainDispatcher) { goBack() }
}

/*
 * Passes the page id unchanged to reviewRetakePage on the view model and suspends until it
 * returns.
 */
package io.gallero.sdk.ui_v2.document.screen

internal suspend fun DocumentScannerHostViewModel.retakeReviewedPage(pageId: String) {
    reviewRetakePage(pageId)
}

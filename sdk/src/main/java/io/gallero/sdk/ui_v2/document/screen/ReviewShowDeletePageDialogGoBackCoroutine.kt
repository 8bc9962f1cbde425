package io.gallero.sdk.ui_v2.document.screen

/**
 * Handles the goBack event after deleting a page from the review screen.
 */
internal suspend fun DocumentScannerHostViewModel.reviewShowDeletePageDialogGoBackCoroutine() {
    // Unlike the delete-all handler, goBack() runs on the caller's dispatcher here.
    goBack()
}

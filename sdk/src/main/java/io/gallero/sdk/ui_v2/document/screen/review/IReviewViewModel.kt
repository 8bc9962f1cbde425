/*
 * Contract for the review screen's view model, which adds to document holding, progress and back
 * handling the suspend actions to delete pages, crop, reorder, retake or add pages, submit, and
 * refresh the current preview.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import io.gallero.sdk.ui_v2.document.screen.ICanGoBack
import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder
import io.gallero.sdk.ui_v2.document.screen.IProgressAware

interface IReviewViewModel : IDocumentHolder, IProgressAware, ICanGoBack {

    suspend fun reviewShowDeleteAllDialog()
    suspend fun reviewShowDeletePageDialog(pageId: String)
    suspend fun reviewNavigatePageCrop(pageId: String)
    suspend fun reviewNavigateReorder()
    suspend fun reviewSubmitDocument()
    suspend fun reviewRetakePage(pageId: String)
    suspend fun reviewAddPage(currentPage: String)
    suspend fun updateCurrentPreview()

}

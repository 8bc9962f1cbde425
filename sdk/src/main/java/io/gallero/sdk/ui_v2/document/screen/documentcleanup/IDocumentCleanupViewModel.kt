/*
 * Declares the contract for the cleanup view model. It extends the document, go-back and
 * introduction interfaces, exposes a boolean state for the introduction dialog, and accepts
 * dialogs, a cleaned image for a page, and session errors.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.document.screen.ICanGoBack
import io.gallero.sdk.ui_v2.document.screen.ICleanupIntroductionAware
import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder
import kotlinx.coroutines.flow.StateFlow

interface IDocumentCleanupViewModel : IDocumentHolder, ICanGoBack, ICleanupIntroductionAware {
    val showedCleanupIntroductionDialog: StateFlow<Boolean>

    suspend fun showDialog(handler: GalleroDialogHandler)

    /**
     * The page is named by its id, while cleanupApplied takes no arguments and is a separate call.
     */
    suspend fun applyCleanup(pageId: String, cleanedImage: ImageRef)
    suspend fun cleanupApplied()

    /** Closes the session with [error] (the host view model's `sessionError`, which the cleanup view model calls). */
    fun sessionError(error: Result.Failure)
}

/*
 * Undoes every cleanup step in a loop while the progress flag is raised. Each undone image is
 * swapped into resultImageRef, announced on the main thread, and then the image it replaced is
 * closed. Failures other than cancellation are sent to onError from a separate main-thread
 * coroutine. Undo/redo state is refreshed and progress cleared once the loop ends or fails.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.sdk.common.catchWithResult
import io.gallero.common.onFailure
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanup
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Undoes every cleanup step, publishing each intermediate image as the new result.
internal suspend fun DocumentCleanupCustomUiViewModel.resetWith(cleanup: DocumentCleanup) {
    val model = this

    _progress.value = true

    val result =
        catchWithResult {
            var oldImageRef: ImageRef? = null
            while (cleanup.canUndo()) {
                val newImage = withContext(model.backgroundDispatcher) {
                    cleanup.undo()
                }.getOrReturn()

                // The previous image is read only after undo produced a new one, so a failed step
                // leaves the current result open and unchanged.
                oldImageRef = model.resultImageRef.value
                model.resultImageRef.value = newImage

                // notify listeners on the main thread
                withContext(Dispatchers.Main) {
                    model.onResultImageChanged.emit(newImage)
                }

                // Closing happens after the emit, so the old image is released only once listeners
                // have its replacement.
                oldImageRef?.close()
            }
        }

    result.onFailure { error ->
        if (error is Result.OperationCanceledError) {
            // operation was canceled -> all good
        } else {
            // handle other errors
            model.viewModelScope.launch(Dispatchers.Main) {
                // This is launched rather than awaited, so reporting does not hold up the
                // undo/redo refresh and the progress reset.
                model.onError.emit(error)
            }
        }
    }
    model.updateUndoRedo()

    _progress.value = false
}

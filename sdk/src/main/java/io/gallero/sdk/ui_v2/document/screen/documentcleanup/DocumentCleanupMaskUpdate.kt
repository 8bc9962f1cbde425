/*
 * Applies a user-drawn mask to the current result image. The mask is wrapped with the old image's
 * info and cleaned on the view model's background dispatcher. The output then replaces
 * resultImageRef and is emitted on the main dispatcher. Thrown errors become Result failures, and
 * all of them except OperationCanceledError are reported through DocumentCleanupErrorEmit.
 * Progress is raised first and cleared last, and undo/redo state is refreshed after either
 * outcome.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap

import io.gallero.common.Result
import io.gallero.common.Result.IllegalStateError
import io.gallero.common.Result.IoError
import io.gallero.common.Result.Success
import io.gallero.common.ReturnBlockScope
import io.gallero.sdk.imageprocessing.DocumentCleanup

import java.io.IOException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DocumentCleanupMaskUpdate(
    private val viewModel: DocumentCleanupCustomUiViewModel,
    private val mask: Bitmap,
    private val cleanup: DocumentCleanup
) {
    suspend operator fun invoke() {
        // Progress is cleared on every path: other throwables are caught below, and cancellation
        // clears it before being rethrown.
        viewModel._progress.value = true
        // Any throwable other than cancellation, including a Result.Failure thrown inside the block, is turned into a
        // Result value.
        val result: Result<Unit> = runCatching {
            with(ReturnBlockScope()) {
                val oldImageRef = viewModel.resultImageRef.value
                    ?: throw Result.InvalidDataError("Original image info is not available!")
                val meta = getOrReturn(oldImageRef.info())
                val maskRef = withContext(viewModel.backgroundDispatcher) {
                    DocumentCleanupMaskRef(mask, meta).invoke()
                }
                // The mask ref is closed inside DocumentCleanupNewImage by use, so it needs no
                // closing here.
                val newImage = getOrReturn(withContext(viewModel.backgroundDispatcher) {
                    DocumentCleanupNewImage(maskRef = maskRef, cleanup = cleanup).invoke()
                }).image
                // The stored ref is swapped before the change is emitted, so observers that read
                // resultImageRef see the new image.
                viewModel.resultImageRef.value = newImage
                withContext(Dispatchers.Main) {
                    DocumentCleanupResultEmit(viewModel, newImage).invoke()
                }
                // If the cleanup returned the very ref already held, closing it would free the
                // image just stored and emitted.
                if (oldImageRef !== newImage) {
                    oldImageRef.close()
                }
            }
        }.fold(::Success) { throwable ->
            when (throwable) {
                is CancellationException -> {
                    viewModel._progress.value = false
                    throw throwable
                }
                is Result.Failure -> throwable
                is IOException -> IoError(throwable.message ?: "IO error")
                is IllegalStateException -> IllegalStateError(throwable.message ?: "Illegal state error")
                is IllegalArgumentException -> Result.InvalidArgumentError(throwable.message ?: "Invalid argument error")
                else -> Result.UnknownError(throwable.message ?: "Unknown error")
            }
        }
        // An OperationCanceledError result is dropped silently. Any other failure reaches the
        // onError flow.
        if (result is Result.Failure && result !is Result.OperationCanceledError) {
            try {
                withContext(Dispatchers.Main) {
                    DocumentCleanupErrorEmit(viewModel, result).invoke()
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) {
                    viewModel._progress.value = false
                    throw throwable
                }
                // Failures while reporting the error are ignored
            }
        }
        // This is reached on success and on every non-cancellation failure, so undo/redo state
        // refreshes even when the update failed.
        viewModel.updateUndoRedo()
        viewModel._progress.value = false
    }
}

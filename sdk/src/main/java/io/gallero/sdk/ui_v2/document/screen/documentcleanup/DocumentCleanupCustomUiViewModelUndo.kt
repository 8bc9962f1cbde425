/*
 * Performs a single undo step for the cleanup screen and forwards new result images to
 * onResultImageChanged. undoBody raises progress, runs cleanup.undo on the background dispatcher,
 * stores and announces the new image on the main thread, then closes the image it replaced.
 * Exceptions are mapped to Result failure types, and non-cancellation failures go to onError.
 * Undo/redo state and progress are updated last. Cancellation is rethrown after clearing progress.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanup
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentCleanupCustomUiViewModel.onResultImageChanged(newImage: ImageRef) {
    onResultImageChanged.emit(newImage)
}

/**
 * Undoes the last cleanup step, replaces the result image and refreshes the undo/redo state.
 * Failures other than cancellation are reported through [DocumentCleanupCustomUiViewModel.onError].
 */
internal suspend fun DocumentCleanupCustomUiViewModel.undoBody(cleanup: DocumentCleanup) {
    _progress.value = true
    var oldImageRef: ImageRef? = null

    val result: Result<Unit?> =
        try {
            with(ReturnBlockScope()) {
                // This is captured before undo runs; if undo fails, this image stays the current
                // result and is not closed.
                oldImageRef = resultImageRef.value
                val newImage = getOrReturn(withContext(backgroundDispatcher) { cleanup.undo() })
                resultImageRef.value = newImage

                withContext(Dispatchers.Main) {
                    onResultImageChanged(newImage)
                }

                // The replaced image is closed while building the success value, after listeners
                // already have the new image.
                Result.Success(oldImageRef?.close())
            }
        } catch (e: Result.Failure) {
            e
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: CancellationException) {
            // Progress is cleared here because rethrowing skips the updates after the try.
            _progress.value = false
            throw e
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }

    if (result is Result.Failure && result !is Result.OperationCanceledError) {
        // Any exception from emitting the error is swallowed, so the undo/redo refresh and the
        // progress reset still run.
        try {
            withContext(Dispatchers.Main) {
                onError.emit(result)
            }
        } catch (e: Throwable) {
            // Errors while reporting the failure are ignored.
        }
    }

    updateUndoRedo()
    _progress.value = false
}

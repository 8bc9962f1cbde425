/*
 * Redoes one document cleanup step on the background dispatcher, stores and announces the new
 * image on the main thread, and turns thrown exceptions into Result failures reported through
 * onError; _progress stays true until the undo/redo state is refreshed.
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

internal suspend fun DocumentCleanupCustomUiViewModel.redoWork(cleanup: DocumentCleanup) {
    _progress.value = true

    var oldImageRef: ImageRef? = null
    // Exceptions are mapped to the matching Result failure types
    val result = try {
        with(ReturnBlockScope()) {
            // The replaced image is kept so it can be closed only after the new one is stored and
            // emitted.
            oldImageRef = resultImageRef.value

            val newImage = withContext(backgroundDispatcher) {
                cleanup.redo()
            }.getOrReturn()

            resultImageRef.value = newImage

            withContext(Dispatchers.Main) {
                onResultImageChanged.emit(newImage)
            }

            // Closing comes last, so an earlier failure leaves the old image current and open.
            Result.Success(oldImageRef?.close())
        }
    } catch (e: Result.Failure) {
        e
    } catch (e: IOException) {
        Result.IoError(e.message ?: "IO error")
    } catch (e: CancellationException) {
        // Cancellation is rethrown without error reporting or updateUndoRedo, so progress must be
        // reset here.
        _progress.value = false
        throw e
    } catch (e: IllegalStateException) {
        Result.IllegalStateError(e.message ?: "Illegal state error")
    } catch (e: IllegalArgumentException) {
        Result.InvalidArgumentError(e.message ?: "Invalid argument error")
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }

    // Canceled operations are not reported as errors.
    if (result is Result.Failure && result !is Result.OperationCanceledError) {
        try {
            withContext(Dispatchers.Main) { onError.emit(result) }
        } catch (e: Throwable) {
            // Failures while reporting the error are ignored
        }
    }
    // This runs after success and after every mapped failure.
    updateUndoRedo()

    _progress.value = false
}

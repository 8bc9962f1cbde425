/*
 * Applies the page's cleanup edits when the user confirms. With no edits it finishes at once.
 * Otherwise it shows progress and writes the result image to the session on the background
 * dispatcher. Any thrown error becomes a Result, so failures are reported through the session
 * instead of escaping.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun DocumentCleanupViewModel.onConfirmClicked() {
    if (!hasEdits.value) {
        scanSession.cleanupApplied()
        return
    }

    // Progress is cleared only on the reported-failure path; on success it stays set while
    // cleanupApplied moves on.
    progress.value = true

    // Every thrown error except cancellation is turned into a matching Result failure
    val result: Result<Unit> = try {
        val currentPageId = page?.uuid
            ?: throw Result.InvalidDataError("Cleanup page is not available!")
        val image = resultImageRef.value
            ?: throw Result.InvalidDataError("Cleanup result image is not available!")

        withContext(backgroundDispatcher) {
            scanSession.applyCleanup(currentPageId, image)
        }
        Result.Success(Unit)
    } catch (e: Result.Failure) {
        e
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops; without this, the Throwable branch
        // would turn it into an UnknownError.
        throw e
    } catch (e: IOException) {
        Result.IoError(e.message ?: "IO error")
    } catch (e: IllegalStateException) {
        Result.IllegalStateError(e.message ?: "Illegal state error")
    } catch (e: IllegalArgumentException) {
        Result.InvalidArgumentError(e.message ?: "Invalid argument error")
    } catch (e: Throwable) {
        Result.UnknownError(e.message ?: "Unknown error")
    }

    // An OperationCanceledError is not reported and leaves progress set.
    if (result is Result.Failure && result !is Result.OperationCanceledError) {
        try {
            scanSession.sessionError(result)
            progress.value = false
        } catch (e: Throwable) {
            // errors raised while reporting the failure are ignored
        }
    }

    if (result is Result.Success) {
        try {
            scanSession.cleanupApplied()
        } catch (e: Throwable) {
            // errors raised while finishing the cleanup are ignored
        }
    }
}

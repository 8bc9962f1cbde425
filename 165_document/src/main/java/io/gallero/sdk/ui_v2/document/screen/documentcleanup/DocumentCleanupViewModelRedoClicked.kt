/*
 * Redoes the last cleanup edit on the background dispatcher and stores the new result image. The
 * progress flag stays up for the whole call and drops on either outcome once the buttons are
 * refreshed. Failures go to the scan session error.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.catchWithResult
import io.gallero.common.onFailure
import io.gallero.common.onSuccess

import kotlinx.coroutines.withContext

internal suspend fun DocumentCleanupViewModel.onRedoClickedBody() {
    progress.value = true
    catchWithResult {
        // The old reference is read before the assignment so that it can still be closed once the
        // new image is in place.
        val oldImageRef = resultImageRef.value
        resultImageRef.value =
            withContext(backgroundDispatcher) { documentCleanup.redo() }.getOrReturn()
        closeReplacedImage(oldImageRef)
    }
        .onFailure {
            updateButtonsState()
            scanSession.sessionError(it)
            progress.value = false
        }
        .onSuccess {
            updateButtonsState()

            progress.value = false
        }
}

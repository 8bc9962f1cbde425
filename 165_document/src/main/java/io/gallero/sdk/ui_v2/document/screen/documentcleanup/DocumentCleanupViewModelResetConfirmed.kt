/*
 * Discards all cleanup edits and stores the restored image in place of the current one, closing
 * the old image afterwards. Unlike redo, the reset is called on the caller's context without
 * switching dispatchers.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.catchWithResult
import io.gallero.common.onFailure
import io.gallero.common.onSuccess

internal suspend fun DocumentCleanupViewModel.onResetConfirmedBody() {
    progress.value = true

    catchWithResult {
        val oldImageRef = resultImageRef.value
        // getOrThrow turns a failed reset into an exception, so the failure branch handles it.
        resultImageRef.value = documentCleanup.reset().getOrThrow()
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

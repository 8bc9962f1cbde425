package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.catchWithResult
import kotlinx.coroutines.withContext

internal class OnUndoClickedLambda(private val model: DocumentCleanupViewModel) {
    suspend fun onUndoClicked() {
        // Reset on both the success and the failure path, so the spinner never stays on.
        model.progress.value = true
        val result = catchWithResult<Unit> {
            // Captured before the swap and closed only after the image one step back has been
            // set. If the undo fails, the current image stays shown and open.
            val originImage = model.resultImageRef.value
            model.resultImageRef.value =
                withContext(model.backgroundDispatcher) { model.documentCleanup.undo() }.bind()
            model.closeReplacedImage(originImage)
        }

        result.onFailure {
            model.updateButtonsState()
            model.scanSession.sessionError(it)
            model.progress.value = false
        }

        result.onSuccess {
            model.updateButtonsState()
            model.progress.value = false
        }
    }
}

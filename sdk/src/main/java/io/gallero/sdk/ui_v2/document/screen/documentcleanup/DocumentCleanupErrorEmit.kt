/*
 * Emits the one stored failure on the view model's onError flow each time the instance is invoked.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.common.Result

internal class DocumentCleanupErrorEmit(
    private val viewModel: DocumentCleanupCustomUiViewModel, private val error: Result.Failure
) {
    suspend operator fun invoke() {
        viewModel.onError.emit(error)
    }
}

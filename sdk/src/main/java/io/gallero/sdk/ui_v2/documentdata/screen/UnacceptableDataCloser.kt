/*
 * When invoked, emits an OperationCanceledError with the message "Canceled by user" to the view
 * model's closeAction.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.common.Result
import kotlinx.coroutines.CoroutineScope

class UnacceptableDataCloser(
    private val model: BaseDocumentDataExtractorViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.closeAction.emit(Result.OperationCanceledError("Canceled by user"))
    }
}

/*
 * Closes the screen with an operation-canceled result saying "Canceled by user".
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.common.Result

internal suspend fun BaseDocumentDataExtractorViewModel.cancelNoDocumentDialog() {
    closeAction.emit(Result.OperationCanceledError("Canceled by user"))
}

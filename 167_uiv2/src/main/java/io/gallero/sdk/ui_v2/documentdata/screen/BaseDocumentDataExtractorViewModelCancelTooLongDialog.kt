package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser

/**
 * Dismissing this dialog closes the whole screen as a user cancel.
 */
internal suspend fun BaseDocumentDataExtractorViewModel.cancelTooLongDialog() {
    closeAction.emit(CanceledByUser)
}

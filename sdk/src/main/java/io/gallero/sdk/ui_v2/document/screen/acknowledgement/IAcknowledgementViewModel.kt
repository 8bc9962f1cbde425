package io.gallero.sdk.ui_v2.document.screen.acknowledgement

import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder

/** What the acknowledgement screen's view model asks of the document flow (`AcknowledgementViewModel.scanSession`). */
interface IAcknowledgementViewModel : IDocumentHolder {
    suspend fun acknowledgementRetakePage(pageId: String)
    suspend fun acknowledgementUseCurrentPage(pageId: String)
}

/** The acknowledgement screen's buttons. */
sealed interface AcknowledgeUiAction {
    data object RetakeClick : AcknowledgeUiAction
    data object AcceptClick : AcknowledgeUiAction
}

package io.gallero.sdk.ui_v2.document.screen.crop

import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder

/**
 * What the cropping screen's view model (`CroppingViewModel.scanSession`) asks of its host, the document flow or
 * the standalone cropping screen: the document that holds the page, and the steps after a crop.
 */
interface ICroppingViewModel : IDocumentHolder {
    suspend fun updateCurrentPreview()
    suspend fun croppingApplied()
}

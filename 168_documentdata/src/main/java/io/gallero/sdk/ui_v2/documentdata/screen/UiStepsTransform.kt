package io.gallero.sdk.ui_v2.documentdata.screen

class UiStepsTransform(
    private val model: BaseDocumentDataExtractorViewModel
) {
    /**
     * When preview is off, this also overwrites model.steps itself, not only the returned state.
     */
    suspend operator fun invoke(step: DocumentExtractionState, previewEnabled: Boolean): DocumentExtractionState {
        return if (previewEnabled) step
        else {
            // Without preview the scanning flow is reset to its initial state
            model.steps.value = DocumentExtractionState.Initial
            DocumentExtractionState.Initial
        }
    }
}

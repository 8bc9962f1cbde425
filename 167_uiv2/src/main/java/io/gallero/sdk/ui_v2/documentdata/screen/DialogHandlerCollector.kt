/*
 * Maps each emitted extraction state to the dialog handler that the view model builds for that
 * error. Every other state sends null downstream, so at most one dialog handler is current at a
 * time.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import kotlinx.coroutines.flow.FlowCollector

class DialogHandlerCollector<T>(
    private val unsafeFlow: FlowCollector<GalleroDialogHandler?>,
    private val model: BaseDocumentDataExtractorViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if the upstream flow emits something other than a
        // DocumentExtractionState.
        val extractionState = value as DocumentExtractionState
        val handler = when (extractionState) {
            DocumentExtractionState.ErrorNoDocument -> model.scanningNoDocumentDialog()
            DocumentExtractionState.ErrorTooLong -> model.scanningTooLongDialog()
            DocumentExtractionState.ErrorUnacceptable -> model.unacceptableDataDialog()
            DocumentExtractionState.ErrorUnknown -> model.unsupportedDataDialog()
            else -> null
        }
        unsafeFlow.emit(value = handler)
    }
}

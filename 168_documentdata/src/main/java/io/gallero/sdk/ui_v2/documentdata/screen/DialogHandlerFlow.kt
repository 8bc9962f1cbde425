/*
 * Turns a stream of extraction states into a stream of dialog handlers, emitting one value per
 * upstream state. Each collect call collects the wrapped flow again. The four error states each
 * ask the view model for their own dialog.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DialogHandlerFlow(
    private val flow: Flow<DocumentExtractionState>,
    private val model: BaseDocumentDataExtractorViewModel
) : Flow<GalleroDialogHandler?> {
    override suspend fun collect(collector: FlowCollector<GalleroDialogHandler?>) {
        flow.collect {
            val currentState = it
            // Null is emitted rather than skipped, so each non-error state still produces an
            // emission after an error one.
            collector.emit(
                when (currentState) {
                    DocumentExtractionState.ErrorNoDocument -> model.scanningNoDocumentDialog()
                    DocumentExtractionState.ErrorTooLong -> model.scanningTooLongDialog()
                    DocumentExtractionState.ErrorUnacceptable -> model.unacceptableDataDialog()
                    DocumentExtractionState.ErrorUnknown -> model.unsupportedDataDialog()
                    else -> null
                }
            )
        }
    }
}

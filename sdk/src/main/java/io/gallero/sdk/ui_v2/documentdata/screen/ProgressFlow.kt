/*
 * Maps each extraction state to one Boolean telling whether extraction progress should show.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProgressFlow(
    private val flow: Flow<DocumentExtractionState>,
    private val model: BaseDocumentDataExtractorViewModel
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect {
            val currentState = it
            // True only for a Scanning state whose status is neither ERROR_NOTHING_DETECTED nor
            // NOT_ACQUIRED while extractionProgress is enabled in the configuration. For example,
            // Scanning with NOT_ACQUIRED gives false, and any non-Scanning state also gives false.
            collector.emit(
                when (currentState) {
                    is DocumentExtractionState.Scanning -> {
                        (currentState.detectionStatus != DocumentDetectionStatus.ERROR_NOTHING_DETECTED &&
                                currentState.detectionStatus != DocumentDetectionStatus.NOT_ACQUIRED) &&
                                model.configuration.extractionProgress.enabled
                    }
                    else -> false
                }
            )
        }
    }
}

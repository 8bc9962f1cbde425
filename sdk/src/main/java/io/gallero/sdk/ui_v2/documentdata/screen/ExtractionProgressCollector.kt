/*
 * Turns each emitted extraction state into a flag for showing extraction progress. The flag is
 * true only while scanning with a detection status other than nothing detected or not acquired,
 * and only when the configuration enables progress.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import kotlinx.coroutines.flow.FlowCollector

class ExtractionProgressCollector<T>(
    private val unsafeFlow: FlowCollector<Boolean>,
    private val model: BaseDocumentDataExtractorViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val state = value as DocumentExtractionState
        val enabled = if (state is DocumentExtractionState.Scanning) {
            if (
                state.detectionStatus != DocumentDetectionStatus.ERROR_NOTHING_DETECTED &&
                state.detectionStatus != DocumentDetectionStatus.NOT_ACQUIRED
            ) {
                // For example, Scanning with a usable detection status still emits false when the
                // configured progress is disabled.
                model.configuration.extractionProgress.enabled
            } else {
                false
            }
        } else {
            false
        }
        unsafeFlow.emit(enabled)
    }
}

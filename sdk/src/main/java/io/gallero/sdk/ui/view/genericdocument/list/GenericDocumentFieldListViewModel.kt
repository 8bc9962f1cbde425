/*
 * Connects a GenericDocumentScanningSession to the document field-list screen. From construction,
 * two session flows are collected in viewModelScope and copied into the four state flows the view
 * reads. The view's submit, clear and details callbacks go back to the session, or store results
 * and navigate. Recognition results overwrite the confidence, step and document list. The
 * ready-state flow only moves the step out of NOT_READY.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionState
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentNavigationEvent
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GenericDocumentFieldListViewModel(
    private val scanningSession: GenericDocumentScanningSession,
    private val resultRepository: ResultRepository<Any>
) : ViewModel(), IGenericDocumentFieldListView.ViewModel,
    Router by RouterImpl() {

    override val documents: MutableStateFlow<List<GenericDocument>> =
        MutableStateFlow(emptyList())
    override val scanningStep: MutableStateFlow<DocumentRecognitionStep> =
        MutableStateFlow(DocumentRecognitionStep.NOT_READY)
    override val averageConfidence: MutableStateFlow<Double> = MutableStateFlow(0.0)
    override val detailsOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Acts only on a true signal while the step is still NOT_READY, so it never overrides a step
     * set by a recognition result, and a later false is ignored.
     */
    private fun processScanningState(started: Boolean) {
        if (scanningStep.value == DocumentRecognitionStep.NOT_READY && started) {
            scanningStep.value = DocumentRecognitionStep.INITIAL
        }
    }

    private fun processRecognitionResult(newItem: DocumentRecognitionState) {
        averageConfidence.value = newItem.averageConfidence
        scanningStep.value = newItem.step
        // The list follows the iteration order of the state's documents map values.
        documents.value = newItem.documents.values.toList()
    }

    /**
     * Adds every session document to the repository and keeps the wrappers it returns, cast to
     * GenericDocument wrappers, before navigating with them.
     */
    override fun submitButtonClick() {
        val resultIds = scanningSession.getAllDocuments().map {
            resultRepository.addResult(it) as ResultWrapper<GenericDocument>
        }
        viewModelScope.launch {
            navigate(
                event = GenericDocumentNavigationEvent.DocumentScanningFinished(resultIds)
            )
        }
    }

    override fun clearClick() {
        scanningSession.clear()
    }

    /**
     * Pauses scanning in the session while details are shown; detailsClosed resumes it and clears
     * the flag.
     */
    override fun detailsOpened() {
        scanningSession.pushScanningPausedState(true)
        detailsOpened.value = true
    }

    override fun detailsClosed() {
        scanningSession.pushScanningPausedState(false)
        detailsOpened.value = false
    }

    /**
     * Each collection runs until viewModelScope is cancelled. Because catch sits after onEach, an
     * exception is logged and ends that collection.
     */
    init {
        scanningSession.observeDocumentRecognitionResults()
            .onEach(::processRecognitionResult)
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
        scanningSession.observeScanReadyState()
            .onEach(::processScanningState)
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
    }
}

/*
 * Connects a generic document scanning session to a field-list screen. On construction it
 * subscribes to the session's recognition results and copies each state's documents and average
 * confidence into state flows; an error is logged and ends that collection. User actions go back
 * to the session: submit stores every session document in the result repository and navigates with
 * the returned wrappers, clear resets the session, and opening or closing details pauses or
 * resumes scanning while updating detailsOpened.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionState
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
) : ViewModel(), IGenericDocumentFieldListView.ViewModel, Router by RouterImpl() {

    override val documents: MutableStateFlow<List<GenericDocument>> = MutableStateFlow(listOf())

    override val averageConfidence: MutableStateFlow<Double> = MutableStateFlow(0.0)
    override val detailsOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)


    init {
        scanningSession.observeDocumentRecognitionResults()
            .onEach { processRecognitionResult(it) }
            .catch { LoggerProvider.logger.logException(it) }
            .launchIn(viewModelScope)
    }

    private fun processRecognitionResult(newItem: DocumentRecognitionState) {
        averageConfidence.value = newItem.averageConfidence
        // Only the map's values are kept, so keys are dropped and list order follows the map's
        // iteration order.
        documents.value = newItem.documents.values.toList()
    }

    override fun submitButtonClick() {
        // The repository is typed to Any, so this cast cannot be checked at runtime because of
        // erasure.
        @Suppress("UNCHECKED_CAST")
        val resultIds = scanningSession.allDocuments.map {
            resultRepository.addResult(it) as ResultWrapper<GenericDocument>
        }
        // All results are added synchronously before this coroutine starts, so the navigation
        // event carries every wrapper.
        viewModelScope.launch {
            navigate(
                GenericDocumentNavigationEvent.DocumentScanningFinished(
                    resultIds
                )
            )
        }
    }

    override fun clearClick() {
        scanningSession.clear()
    }

    override fun detailsOpened() {
        // Scanning is paused before the flag flips, and detailsClosed resumes it in the same
        // order.
        scanningSession.pushScanningPausedState(true)
        detailsOpened.value = true
    }

    override fun detailsClosed() {
        scanningSession.pushScanningPausedState(false)
        detailsOpened.value = false
    }
}

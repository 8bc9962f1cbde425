/*
 * Connects a document data extraction session to the field list screen. Each state the session
 * emits goes through processRecognitionResult into the state flows the view reads, and each flow
 * keeps only the latest value. User actions go back to the session: clear empties it, and opening
 * or closing details pauses or resumes extraction. Submit reads all documents and sends a finished
 * event through the delegated router.
 */
package io.gallero.sdk.ui.view.documentdata.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionState
import io.gallero.sdk.ui.view.documentdata.DocumentDataNavigationEvent
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentDataFieldListViewModel(
    private val scanningSession: DocumentDataExtractionSession
) : ViewModel(), IDocumentDataFieldListView.ViewModel, Router by RouterImpl() {
    /**
     * Holds the values of the latest state's document map, in the map's iteration order, and is
     * replaced whole on each emission.
     */
    override val documents: MutableStateFlow<List<DocumentDataExtractionResult>> = MutableStateFlow(emptyList())
    override val averageConfidence: MutableStateFlow<Double> = MutableStateFlow(0.0)
    override val detailsOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Mirror every extraction state into the exposed flows; errors are only logged.
    init {
        // Once catch handles an upstream error, collection stops, so later session states no
        // longer reach these flows.
        scanningSession.observeDocumentDataExtractionResults()
            .onEach { processRecognitionResult(it) }
            .catch { cause -> LoggerProvider.getLogger().logException(cause) }
            .launchIn(viewModelScope)
    }

    private fun processRecognitionResult(newItem: DocumentDataExtractionState) {
        averageConfidence.value = newItem.averageConfidence
        documents.value = newItem.documents.values.toList()
    }

    override fun submitButtonClick() {
        // The work runs in viewModelScope, so if the ViewModel is cleared before it finishes, the
        // navigation is cancelled.
        viewModelScope.launch {
            navigate(DocumentDataNavigationEvent.DocumentDataExtractionFinished(
                scanningSession.getAllDocuments()
            ))
        }
    }

    override fun clearClick() {
        scanningSession.clear()
    }

    override fun detailsOpened() {
        // The session is told to pause before the view sees detailsOpened become true.
        scanningSession.pushExtractionPausedState(true)
        detailsOpened.value = true
    }

    override fun detailsClosed() {
        scanningSession.pushExtractionPausedState(false)
        detailsOpened.value = false
    }
}

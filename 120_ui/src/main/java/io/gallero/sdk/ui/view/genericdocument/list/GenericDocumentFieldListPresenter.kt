/*
 * Connects a generic-document field list view to a shared scanning session and turns session
 * events into updates of the view's state streams. On resume it registers itself as the view's
 * listener and subscribes to recognition results and to scanner readiness; on pause those
 * subscriptions are dropped. Submitting stores every session document in the result repository and
 * navigates with the resulting wrappers. Opening and closing the details view pauses and resumes
 * scanning through the session.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.reactivex.disposables.CompositeDisposable
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionState
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import javax.inject.Named

class GenericDocumentFieldListPresenter @Inject constructor(
    private val navigator: Navigator,
    private val scanningSession: GenericDocumentScanningSession,
    @param:Named("GenericDocument") @JvmSuppressWildcards private val resultRepository: ResultRepository<Any>
) : CrossViewStatePresenter<IGenericDocumentFieldListView.State, IGenericDocumentFieldListView>(),
    IGenericDocumentFieldListView.Listener {

    /**
     * Holds the subscriptions made on each resume so pause can release them together.
     */
    private val subscriptions = CompositeDisposable()

    private var savePhotoImageAllowed = false
    private var saveSignatureImageAllowed = false

    override fun resume(view: IGenericDocumentFieldListView) {
        super.resume(view)
        view.setListener(this)
        // State is created only when absent, so values already pushed into it carry over to later
        // resumes.
        if (getState() == null) {
            updateState(IGenericDocumentFieldListView.State.DEFAULT)
        }
        subscriptions.add(scanningSession.observeDocumentRecognitionResults()
            .subscribe(
                { documentRecognitionState -> processRecognitionResult(documentRecognitionState) },
                LoggerProvider.getLogger()::logException)
        )
        subscriptions.add(scanningSession.observeScanReadyState()
            .subscribe(
                { isReady -> processScanningState(isReady) },
                LoggerProvider.getLogger()::logException)
        )
    }

    // Leaves the NOT_READY step once the scanner reports it is ready
    private fun processScanningState(isReady: Boolean) {
        // Events that arrive while no state exists are dropped.
        getState()?.let { state ->
            if (state.scanningStep.value as DocumentRecognitionStep == DocumentRecognitionStep.NOT_READY && isReady) {
                state.scanningStep.onNext(DocumentRecognitionStep.INITIAL)
            }
        }
    }

    private fun processRecognitionResult(newItem: DocumentRecognitionState) {
        getState()?.let {
            it.averageConfidence.onNext(newItem.averageConfidence)
            // The step from each result replaces any step set here, including INITIAL set by
            // processScanningState.
            it.scanningStep.onNext(newItem.step)
            it.documents.onNext(newItem.documents.values.toList())
        }
    }

    override fun pause() {
        super.pause()
        // clear, unlike dispose, leaves the container usable, so the next resume can add new
        // subscriptions. Each resume must be followed by pause, or subscriptions pile up.
        subscriptions.clear()
    }

    override fun submitButtonClick() {
        // One repository entry is added per document; an empty session yields an empty list.
        val resultIds = scanningSession.allDocuments.map { doc ->
            resultRepository.addResult(doc) as ResultWrapper<GenericDocument>
        }
        // The documents are already stored before this check, even when no state exists and
        // navigation is skipped.
        getState()?.let {
            navigator.navigate(DocumentScanningFinished(resultIds))
        }
    }

    override fun clearClick() {
        scanningSession.clear()
    }

    override fun detailsOpened() {
        scanningSession.pushScanningPausedState(true)
    }

    override fun detailsClosed() {
        scanningSession.pushScanningPausedState(false)
    }

    data class DocumentScanningFinished(val resultDocumentIds: List<ResultWrapper<GenericDocument>>)

    fun setSavePhotoImageAllowed(savePhotoImageAllowed: Boolean) {
        this.savePhotoImageAllowed = savePhotoImageAllowed
    }

    fun setSaveSignatureImageAllowed(saveSignatureImageAllowed: Boolean) {
        this.saveSignatureImageAllowed = saveSignatureImageAllowed
    }
}

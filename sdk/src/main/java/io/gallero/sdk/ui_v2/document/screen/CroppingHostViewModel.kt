/*
 * Holds the cropping screen's state for one stored document. It loads that document synchronously
 * when constructed, then exposes it to the UI along with flows for progress, dialogs, closing and
 * submitting. Back presses go into goBackFlow and are throttled and handled in viewModelScope. An
 * open dialog is dismissed before any close is emitted. Errors and user cancellation end as a
 * CloseReason on closeAction, while a finished crop emits on submitAction.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.screen.crop.ICroppingViewModel
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class CroppingHostViewModel(
    internal val configuration: CroppingConfiguration,
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentApi: DocumentApi,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val mainDispatcher: CoroutineContext,
) : ViewModel(),
    IDocumentHolder,
    IProgressAware,
    ICanGoBack,
    ICroppingViewModel {

    /**
     * Runs blocking on ioDispatcher during construction, so the document exists before any screen
     * reads it; the constructing thread waits for the storage check. A missing document closes the
     * screen with an error and leaves an empty, unsaved document in its place.
     */
    override val document: Document = runBlocking(ioDispatcher) {
        val uuid = configuration.documentUuid
        // A failed or null existence check counts as missing. The resulting SystemError is emitted
        // from a launched coroutine, and closeAction's replay keeps it for a UI that subscribes
        // later.
        if (documentApi.isDocumentExist(uuid).getOrNull() != true) closeCameraOnDocumentNotExist(uuid)

        documentApi.loadDocument(uuid).getOrNull()
            ?: Document(documentStorage, pageFileStorage, fileIOProcessor, DocumentRepository(io.gallero.sdk.docprocessing.DocumentStorage()))
    }

    /**
     * Holds the dialog currently shown; goBackBlocking clears it on back unless its shouldLock is
     * set.
     */
    val alertDialog = MutableStateFlow<GalleroDialogHandler?>(null)
    /**
     * A replay of 1 keeps the last close reason, so a collector that starts late still closes the
     * screen.
     */
    val closeAction = MutableSharedFlow<CloseReason>(replay = 1)
    /**
     * With no replay or buffer, an emission made while nothing collects is dropped.
     */
    val submitAction = MutableSharedFlow<Unit>()


    private val _progressShowing = MutableStateFlow<ProgressType?>(null)
    override val progressShowing: StateFlow<ProgressType?> = _progressShowing

    /**
     * With no buffer, each emit from goBack suspends until the throttled collector takes the
     * value.
     */
    private val goBackFlow = MutableSharedFlow<Unit>(onBufferOverflow = BufferOverflow.SUSPEND)

    init {
        LoggerProvider.getLogger().d(TAG, "DocumentScannerHostViewModel created")

        // Ignore repeated back presses within 200 ms
        goBackFlow.throttleFirst(200L)
            .onEach { goBackBlocking() }
            .launchIn(viewModelScope)
    }

    private suspend fun returnResultDocument() {
        submitAction.emit(Unit)
    }

    override suspend fun updateCurrentPreview() = Unit
    override suspend fun croppingApplied() {
        // Launched so the caller returns without waiting for submitAction's collectors to receive
        // the signal.
        viewModelScope.launch {
            returnResultDocument()
        }
    }

    override fun documentError(error: String) {
        viewModelScope.launch {
            LoggerProvider.getLogger().e(TAG, error)
            closeAction.emit(SystemError(error))
        }
    }

    suspend fun closeCameraOnDocumentNotExist(uuid: String) {
        documentError("Document with given uuid=\"$uuid\" don't exist")
    }

    override fun goBack() {
        viewModelScope.launch { goBackFlow.emit(Unit) }
    }

    private suspend fun goBackBlocking() {
        // A shown dialog consumes the back press even when it is locked, so no close is emitted in
        // that case.
        alertDialog.value?.let {
            if (!it.shouldLock) alertDialog.value = null
            return
        }
        closeAction.emit(CanceledByUser)
    }

    /**
     * A single slot: showing another type replaces the current one, and hideProgress clears
     * whatever is shown.
     */
    override fun showProgress(progressType: ProgressType) {
        _progressShowing.value = progressType
    }

    override fun hideProgress() {
        _progressShowing.value = null
    }


    private companion object {
        private const val TAG = "DocScannerHostViewModel"
    }
}

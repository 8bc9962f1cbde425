/*
 * Runs a standalone cleanup screen for one stored document. It loads the document by uuid on first
 * use, writes cleaned page images, and reports outcomes through flows the screen observes. Errors
 * and user cancellation go out on closeAction, and successful completion goes out on submitAction.
 * Back presses pass through a throttled shared flow, so a visible dialog that is not locked is
 * dismissed before the session is cancelled.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.common.getOrDefault
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.persistCleanupPageImages
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.IDocumentCleanupViewModel
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DocumentCleanupHostViewModel(
    internal val configuration: DocumentCleanupStandaloneConfiguration,
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val pageStorageSettings: PageStorageSettings,
    private val fileIOProcessor: FileIOProcessor,
    private val documentApi: DocumentApi,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
) : ViewModel(), IDocumentHolder, ICanGoBack, IDocumentCleanupViewModel {

    private companion object {
        const val TAG = "DocCleanupHostViewModel"
    }

    // Loaded lazily; a document that cannot be loaded throws (after the session is closed for it)
    override val document: Document by
        lazy {
            // runBlocking holds the first caller's thread until the existence check and load
            // finish on ioDispatcher, so that first access to document can block the UI thread.
            runBlocking(ioDispatcher) {
                val documentId = configuration.documentUuid
                // A missing or failed existence check requests closing through closeAction; the
                // load below then throws, which the cleanup view model reports as a session error.
                if (!documentApi.isDocumentExist(documentId).getOrDefault(false)) {
                    closeOnDocumentNotExist(documentId)
                }
                documentApi.loadDocument(documentId).getOrThrow()
            }
        }

    // Alert Dialog State. Use [showDialog] to show the dialog
    val alertDialog = MutableStateFlow<GalleroDialogHandler?>(null)

    // Emits the failure that closes the session
    val closeAction = MutableSharedFlow<Result.Failure>(replay = 1)

    // Emits once the cleanup has been applied
    val submitAction = MutableSharedFlow<Unit>()

    // Go back requests, handled throttled
    private val goBackFlow = MutableSharedFlow<Unit>(
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Set once when the introduction is dismissed and never reset here, so the introduction shows
     * at most once per view model.
     */
    private val _showedCleanupIntroductionDialog = MutableStateFlow(false)

    override val showedCleanupIntroductionDialog: StateFlow<Boolean> =
        _showedCleanupIntroductionDialog

    init {
        LoggerProvider.getLogger().d(TAG, "DocumentCleanupHostViewModel created")
        // Collected for the view model's whole lifetime, so every goBack request passes through
        // throttleFirst before goBackBlocking runs.
        goBackFlow
            .throttleFirst(200)
            .onEach { goBackBlocking() }
            .launchIn(viewModelScope)
    }

    /**
     * Each button clears the dialog before running the caller's handler, so a handler that calls
     * showDialog again keeps its new dialog instead of having it wiped.
     */
    override suspend fun showDialog(handler: GalleroDialogHandler) {
        alertDialog.value =
            handler.copy(
                okButtonClick = {
                    alertDialog.value = null
                    handler.okButtonClick()
                },
                actionButtonClick = {
                    alertDialog.value = null
                    handler.actionButtonClick()
                },
                cancelButtonClick = {
                    alertDialog.value = null
                    handler.cancelButtonClick()
                },
            )
    }

    /**
     * Reading document here may trigger its lazy load on this dispatcher; an unknown pageId throws
     * InvalidDataError instead of returning.
     */
    override suspend fun applyCleanup(pageId: String, cleanedImage: ImageRef): Unit = withContext(backgroundDispatcher) {
        val page = document.pageWithId(pageId)
            ?: throw Result.InvalidDataError("Page with $pageId not found!")
        persistCleanupPageImages(page, cleanedImage, fileIOProcessor, pageStorageSettings)
    }

    /**
     * Emits with no replay, so only collectors already subscribed see the completion.
     */
    override suspend fun cleanupApplied() {
        submitAction.emit(Unit)
    }

    /**
     * Not suspending, so callers can report from anywhere. With replay = 1, a screen that starts
     * collecting late still receives the most recent failure, and each later error replaces it.
     */
    override fun sessionError(error: Result.Failure) {
        viewModelScope.launch {
            LoggerProvider.getLogger().e(TAG, error.message)
            closeAction.emit(error)
        }
    }

    /**
     * Wraps a plain message as InvalidDataError so document problems close the session the same
     * way as other failures.
     */
    override fun documentError(error: String) {
        sessionError(Result.InvalidDataError(error))
    }

    override fun onCleanupIntroductionDismissed() {
        _showedCleanupIntroductionDialog.value = true
    }

    private fun closeOnDocumentNotExist(uuid: String) {
        sessionError(
            Result.InvalidArgumentError(
                "Document with given uuid=\"$uuid\" don't exist"
            )
        )
    }

    /**
     * Launched so callers need not suspend; with no buffer, the emit waits until the throttled
     * collector takes it.
     */
    override fun goBack() {
        viewModelScope.launch { goBackFlow.emit(Unit) }
    }

    /**
     * A back press with a dialog open only clears that dialog, and a dialog with shouldLock
     * absorbs the press entirely; only when no dialog is shown is the session closed as cancelled.
     */
    private suspend fun goBackBlocking() {
        alertDialog.value
            ?.let { dialog ->
                if (!dialog.shouldLock) {
                    alertDialog.value = null
                }
            }
            ?: run {
                // Close session with "canceled by user" reason
                closeAction.emit(Result.OperationCanceledError("Canceled by user"))
            }
    }

}

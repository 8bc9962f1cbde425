/*
 * Runs a multi-screen document scanning flow (camera, acknowledgement, review, cropping, reorder)
 * from one view model that implements every screen's interface, so all screens share one Document,
 * one camera mode and one set of preview, dialog and progress state flows. Navigation goes through
 * a NavHostController held by a weak reference and set from outside, and each navigating call does
 * nothing while it is null. Results leave through shared flows: submitAction carries the document
 * uuid, closeAction the close reason and importAction the import requests. A document still
 * carrying the draft uuid gets a random uuid when submitted. Back requests pass through one
 * throttled flow that lets open dialogs and some routes intercept them before the screen navigates
 * up or the flow closes.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.ForceClose
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.IAcknowledgementViewModel
import io.gallero.sdk.ui_v2.document.screen.camera.IDocumentCameraSession
import io.gallero.sdk.ui_v2.document.screen.camera.IDocumentCameraSession.CameraScreenMode
import io.gallero.sdk.ui_v2.document.screen.crop.ICroppingViewModel
import io.gallero.sdk.ui_v2.document.screen.reorder.IReorderViewModel
import io.gallero.sdk.ui_v2.document.screen.review.IReviewViewModel
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DocumentScannerHostViewModel(
    configuration: DocumentScanningFlow,
    nativeConfiguration: DocumentNativeConfiguration,
    documentStorage: DocumentStorage,
    pageFileStorage: PageFileStorage,
    fileIOProcessor: FileIOProcessor,
    documentApi: DocumentApi,
    internal val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    internal val mainDispatcher: CoroutineContext
) : ViewModel(),
    IDocumentHolder,
    IProgressAware,
    ICanGoBack,
    IDocumentCameraSession,
    IAcknowledgementViewModel,
    IReorderViewModel,
    ICroppingViewModel,
    IReviewViewModel,
    IForceCloseCallback {

    /**
     * Loaded on first access by blocking the calling thread until loadInitialDocument finishes on
     * ioDispatcher; init reads document.uuid, so the load happens while the view model is being
     * constructed.
     */
    override val document: Document by lazy {
        runBlocking(ioDispatcher) {
            loadInitialDocument()
        }
    }

    private companion object {
        const val TAG = "DocScannerHostViewModel"
    }

    override val showCancelDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val alertDialog: MutableStateFlow<GalleroDialogHandler?> = MutableStateFlow(null)

    override val importedImageUris =  MutableSharedFlow<Uri>()
    val importAction = MutableSharedFlow<ImportAction>()
    /**
     * replay = 1 keeps the last close reason, so a collector that subscribes after emit still
     * receives it; the other shared flows have no replay and drop values emitted while nobody
     * collects.
     */
    val closeAction = MutableSharedFlow<CloseReason>(replay = 1)
    val submitAction = MutableSharedFlow<String>()

    override val pagesCountToDisplay: MutableStateFlow<Int> = MutableStateFlow(0)
    override val lastPreviewUriToDisplay: MutableStateFlow<Uri?> = MutableStateFlow(null)

    private val _progressShowing: MutableStateFlow<ProgressType?> = MutableStateFlow(null)
    override val progressShowing: StateFlow<ProgressType?> = _progressShowing

    // outputSettings, screen configs etc...
    internal val configuration: DocumentScanningFlow = configuration
    private val nativeConfiguration: DocumentNativeConfiguration = nativeConfiguration
    private val documentStorage: DocumentStorage = documentStorage
    private val pageFileStorage: PageFileStorage = pageFileStorage
    private val fileIOProcessor: FileIOProcessor = fileIOProcessor
    internal val documentApi: DocumentApi = documentApi
    /**
     * With no replay and no buffer, emit suspends until the collector started in init takes the
     * value.
     */
    private val goBackFlow = MutableSharedFlow<Unit>(onBufferOverflow = BufferOverflow.SUSPEND)

    override val cameraMode: StateFlow<CameraScreenMode> get() = _cameraMode
    private val _cameraMode = MutableStateFlow<CameraScreenMode>(CameraScreenMode.Common)
    override val documentAnalysisMode: DocumentAnalysisMode
        get() = configuration.outputSettings.documentAnalysisMode

    /**
     * Held weakly so this view model does not keep the host's NavHostController alive; callers
     * must assign it before any navigation can happen.
     */
    var navControllerProvider: WeakReference<NavHostController?> = WeakReference(null)
    internal fun navController(): NavController? = navControllerProvider.get()

    private val restoreDocumentPages: Boolean

    init {
        // Pages are kept unless this is the draft document and cleanScanningSession is set; for
        // example, a draft with cleanScanningSession = true gives false here, and the coroutine
        // below removes all of its pages.
        restoreDocumentPages = document.uuid != "_draft_document_uuid_" || !configuration.cleanScanningSession
        viewModelScope.launch(backgroundDispatcher) {
            if (restoreDocumentPages) {
                updateCurrentPreview()
            } else {
                document.removeAllPages()
            }
        }
        // Back requests from goBack reach goBackBlocking only through throttleFirst with a 200 ms
        // window, and they are collected in viewModelScope.
        goBackFlow.throttleFirst(200L)
            .onEach {
                goBackBlocking()
            }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            checkLicense()
        }
        // Only starts a countdown when the configured timeout is positive; zero or a negative
        // value disables auto-cancel.
        setUpAutoCancelTimeout()
        viewModelScope.launch {
            tryAutoOpenReviewOnStart()
        }
    }

    private suspend fun tryAutoOpenReviewOnStart() {
        // Polls every 50 ms until the host has set the nav controller, because
        // navigateReviewScreen returns without navigating while it is null.
        while (navController() == null){
            delay(50L)
        }
        if (configuration.showReviewScreenOnStart
            && document.pages.isNotEmpty()
            && configuration.screens.review.enabled
        ) {
            navigateReviewScreen(null)
        }
    }

    private suspend fun checkLicense() {
        if (!SapSingleton.getInstance().checkLicenseStatus(Feature.DOCUMENT_SCANNER)) {
            // A failed check ends the flow with SystemError through closeAction.
            closeAction.emit(SystemError("License is not valid or feature SdkFeature.EdgeDetection is not enabled"))
        }
    }

    private fun setUpAutoCancelTimeout() {
        val timeout = configuration.screens.camera.timeouts.autoCancelTimeout
        if (timeout > 0) {
            viewModelScope.launch(backgroundDispatcher) {
                autoCancelAfterTimeout(timeout)
            }
        }
    }

    override suspend fun importImages(){
        importAction.emit(ImportSingle)
    }
    override suspend fun scanLimit(): Int {
        val limit = configuration.outputSettings.pagesScanLimit
        // A limit of 0 means unlimited, so it is mapped to Int.MAX_VALUE; pagesLeftToScan then
        // subtracts the page count, for example a limit of 5 with 3 pages leaves 2.
        return if (limit == 0)  Int.MAX_VALUE else limit
    }
    override suspend fun pagesLeftToScan(): Int {
        return scanLimit() - document.pages.size
    }
    override suspend fun cameraNavigateReviewOrSubmit(pageId: String?) {
        withContext(mainDispatcher) {
            // With the review screen disabled, the scan is submitted directly instead of being
            // shown.
            if (configuration.screens.review.enabled) {
                navigateReviewScreen(pageId)
            } else {
                returnResultDocument()
            }
        }
    }
    private fun navigateReviewScreen(pageId: String?) {
        val navController = navController() ?: return
        // Pops everything above the "scanImport" destination, which itself stays, before pushing
        // the review route, so repeated trips to review do not stack up.
        navController.navigate(Review(pageId).toString(),
            NavOptions.Builder()
                .setPopUpTo("scanImport", false, false)
                .build()
        )
    }
    private suspend fun returnResultDocument() {
        // Progress stays visible while a draft is given its permanent uuid on ioDispatcher; the
        // uuid emitted afterwards is the one the caller receives.
        showProgress(ProgressType.DocumentSubmit)
        // Only the draft marker uuid is replaced, so submitting an already stored document keeps
        // its uuid.
        if ( document.uuid == "_draft_document_uuid_") {
            withContext(ioDispatcher){
                document.uuid = UUID.randomUUID().toString()
            }
        }
        hideProgress()
        submitAction.emit(document.uuid)
    }

    override suspend fun cameraNavigateAcknowledgement(page: Page) {
        withContext(mainDispatcher) {
            navController()?.navigate(
                Acknowledgement(page.uuid).toString()
            )
        }
    }
    override suspend fun closeCamera() {
        closeAction.emit(CanceledByUser)
    }
    override suspend fun closeCameraOnLicense() {
        closeAction.emit(LicenseInvalid)
    }
    suspend fun closeCameraOnDocumentNotExist(uuid: String) {
        documentError("Document with given uuid=\"$uuid\" don't exist")
    }

    override fun goBack() {
        viewModelScope.launch {
            goBackFlow.emit(Unit)
        }
    }

    private suspend fun goBackBlocking() {
        // Any open dialog consumes the back request. An unlocked dialog is dismissed and the
        // cancel-dialog flag is cleared, while a locked one stays open.
        alertDialog.value?.let {
            if (!it.shouldLock) {
                alertDialog.value = null
                if (showCancelDialog.value) {
                    showCancelDialog.value = false
                }
            }
            // block back while an alert dialog is shown
            return
        }

        val navController = navController()

        val currentRoute = navController?.currentBackStackEntry?.destination?.route
        // block acknowledgement back
        if (currentRoute?.contains("acknowledgement") == true) return

        if (currentRoute?.contains("review") == true) {
            // Leaving review resets the camera to Common mode and refreshes the preview, so a
            // pending Replace or Add mode does not carry over.
            runBlocking { setCameraCommonMode() }
        }
        withContext(mainDispatcher) {
            // navigateUp returns false when there is no earlier destination, i.e. back was pressed
            // on the start destination.
            if (navController?.navigateUp() != true) {
                // if navigateUp is false - that means there is no previous destination in back stack
                // from the camera destination we are going to close scanning flow or show cancel dialog
                if (document.uuid == "_draft_document_uuid_" && document.pages.isNotEmpty()) {
                    showCancelDialog.value = true
                    val dialog = configuration.screens.camera.cancelAlertDialog
                    // This sets a field on the shared configuration object itself, so the cancel
                    // dialog's action button stays hidden for later reads of that config too.
                    dialog.actionButton.visible = false
                    val dialogHandler = GalleroDialogHandler(
                        config = dialog,
                        shouldLock = false,
                        okButtonClick = cancelDialogOkAction(),
                        cancelButtonClick = cancelDialogCancelAction(),
                    )
                    showDialog(dialogHandler)
                } else {
                    closeAction.emit(CanceledByUser)
                }
            }
        }
    }

    internal suspend fun closeScreenAndDeleteDocument(closeReason: CloseReason = CanceledByUser) {
        // The document is deleted on ioDispatcher before the close reason is emitted, so
        // collectors of closeAction run after the deletion.
        withContext(ioDispatcher){ document.delete() }
        closeAction.emit(closeReason)
        showCancelDialog.value = false
    }


    /* Common Camera + Review **/
    override suspend fun showDialog(handler: GalleroDialogHandler) {
        // Each button callback is wrapped so the dialog is cleared from alertDialog before the
        // caller's own handler runs; the handler may then open a new dialog without it being
        // overwritten.
        alertDialog.value = handler.copy(
            okButtonClick = {
                alertDialog.value = null
                handler.okButtonClick.invoke()
            },
            actionButtonClick = {
                alertDialog.value = null
                handler.actionButtonClick.invoke()
            },
            cancelButtonClick = {
                alertDialog.value = null
                handler.cancelButtonClick.invoke()
            }
        )
    }
    override suspend fun removeOldPageIfReplaceMode() {
        // Does nothing unless the camera is in Replace mode with a non-null page id.
        val mode = this.cameraMode.value as? CameraScreenMode.Replace ?: return
        val pageId = mode.pageId ?: return
        document.removePage(pageId)
    }
    private suspend fun setCameraCommonMode() {
        _cameraMode.value = CameraScreenMode.Common
        updateCurrentPreview()
    }
    private fun setCameraReplaceMode(pageId: String) {
        _cameraMode.value = CameraScreenMode.Replace(pageId)
        val page = document.pageWithId(pageId)
        // In Replace mode the preview shows a count of 1 and the page being replaced rather than
        // the document's last page.
        setPreview(1, page)
    }
    private fun setCameraAddMode(pageId: String) {
        _cameraMode.value = CameraScreenMode.Add(pageId)
        val page = document.pageWithId(pageId)
        // In Add mode the preview shows the full page count together with the page the new one is
        // added after.
        setPreview(document.pages.size, page)
    }

    /* Acknowledgement **/
    override suspend fun acknowledgementRetakePage(pageId: String) {
        // Runs as a separate coroutine, so this call returns before the page is removed;
        // retakePageOnMain runs on the main dispatcher only after the removal finishes.
        viewModelScope.launch(ioDispatcher) {
            document.removePage(pageId)
            withContext(mainDispatcher) {
                retakePageOnMain()
            }
        }
    }

    override suspend fun acknowledgementUseCurrentPage(pageId: String) {
        // The preview is refreshed first so the camera reflects the page just accepted, whichever
        // branch follows.
        updateCurrentPreview()
        when (val mode = cameraMode.value) {
            is CameraScreenMode.Add -> {
                cameraNavigateReviewOrSubmit(pageId)
            }
            CameraScreenMode.Common -> {
                if (configuration.screens.camera.openReviewAfterEachScan) {
                    cameraNavigateReviewOrSubmit(null)
                } else {
                    // For example, with a limit of 3, accepting the second page leaves 1, so the
                    // acknowledgement screen is popped back to the camera; accepting the third
                    // leaves 0 and moves on to review or submit.
                    val pagesLeft = pagesLeftToScan()
                    if (pagesLeft > 0) {
                        // keep scanning until the limit is reached
                        navController()?.popBackStack()
                    } else {
                        cameraNavigateReviewOrSubmit(null)
                    }
                }
            }
            is CameraScreenMode.Replace -> {
                // The new page was already added, so in Replace mode the old page is removed
                // before moving on with the new page's id.
                removeOldPageIfReplaceMode()
                cameraNavigateReviewOrSubmit(pageId)
            }
        }
    }

    /* Reorder **/
    override suspend fun saveNewOrderedPages(newOrderedPages: List<String>) {
        // Reordering can change which page is last, so the preview is updated afterwards.
        document.sortPagesById(newOrderedPages)
        updateCurrentPreview()
    }

    /* Review **/
    override suspend fun reviewShowDeleteAllDialog() {
        val dialog = configuration.screens.review.deleteAllPagesAlertDialog
        // As with the cancel dialog, this changes the shared configuration object.
        dialog.actionButton.visible = false
        showDialog(
            GalleroDialogHandler(
                config = dialog,
                shouldLock = true,
                okButtonClick = { viewModelScope.launch(backgroundDispatcher) {
                    deleteAllPages()
                } },
            )
        )
    }
       /* Review: Page actions **/
    override suspend fun reviewRetakePage(pageId: String) {
        withContext(mainDispatcher) {
            // Replace mode is set before popping back, so the camera screen starts with the
            // replace preview already in place.
            setCameraReplaceMode(pageId)
            navController()?.popBackStack()
        }
    }

    override suspend fun reviewAddPage(currentPage: String) {
        withContext(mainDispatcher) {
            setCameraAddMode(currentPage)
            navController()?.popBackStack()
        }
    }
    /**
     * The ok button deletes on backgroundDispatcher, while the action button runs deletePageOnMain
     * in viewModelScope's default dispatcher; this dialog's action button visibility is left as
     * configured.
     */
    override suspend fun reviewShowDeletePageDialog(pageId: String) {
        showDialog(
            GalleroDialogHandler(
                config = configuration.screens.review.deletePageAlertDialog,
                shouldLock = true,
                okButtonClick = {
                    viewModelScope.launch(backgroundDispatcher) {
                        deletePageOnBackground(pageId)
                    }
                },
                actionButtonClick = {
                    viewModelScope.launch {
                        deletePageOnMain(pageId)
                    }
                }
            )
        )
    }

    /* ForceCloseCallback **/
    override fun forceClose() {
        viewModelScope.launch {
            // For drafts -> delete all resources
            if (document.uuid == "_draft_document_uuid_" && document.pages.isNotEmpty()) {
                closeScreenAndDeleteDocument(ForceClose)
            } else {
                closeAction.emit(ForceClose)
            }
        }
    }

    override fun submitCurrentResult() {
        viewModelScope.launch {
            returnResultDocument()
        }
    }

    /** Common Camera + Review methods **/
    private fun resetCurrentPreview() {
        pagesCountToDisplay.value = 0
        lastPreviewUriToDisplay.value = null
    }
    override suspend fun updateCurrentPreview() {
        // An empty document yields a count of 0 and a null preview uri.
        val pageToDisplay = document.pages.lastOrNull()

        setPreview(
            pagesCount = document.pages.size,
            pageToDisplay,
        )
    }
    private fun setPreview(pagesCount: Int, lastPage: Page?) {
        pagesCountToDisplay.value = pagesCount
        lastPreviewUriToDisplay.value = lastPage?.documentPreviewFileUri
    }

    // Review Screen Actions
    override suspend fun reviewNavigatePageCrop(pageId: String) {
        withContext(mainDispatcher) {
            navController()?.navigate(
                Cropping(pageId).toString()
            )
        }
    }
    override suspend fun reviewNavigateReorder() {
        withContext(mainDispatcher) {
            navController()?.navigate("reorder")
        }
    }
    override suspend fun reviewSubmitDocument() {
        returnResultDocument()
    }

    override suspend fun croppingApplied() {
        // Goes through the throttled back path, so an open dialog or the acknowledgement route can
        // still stop the return from cropping.
        goBack()
    }

    override fun documentError(error: String) {
        viewModelScope.launch {
            showDocumentError(error)
        }
    }

    override fun showProgress(progressType: ProgressType) {
        // Only one progress type is held at a time; a later call replaces the earlier one, and
        // hideProgress clears whichever is set.
        _progressShowing.value = progressType
    }

    override fun hideProgress() {
        _progressShowing.value = null
    }
}

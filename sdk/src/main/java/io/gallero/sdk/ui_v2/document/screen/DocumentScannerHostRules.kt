package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri
import io.gallero.sdk.docprocessing.Document
import kotlinx.coroutines.withContext

/*
 * The members of the DocumentScannerHostViewModel that its decompiled class calls but lost, written from those
 * calls and from the fragments of the same steps (DocumentCoroutine, DocumentErrorCoroutine,
 * ReviewShowDeleteAllDialogCoroutine, AcknowledgementRetakePageCoroutine, GoBackBlocking{Close,Cancel}Action,
 * DeletePageAndCloseIfEmpty).
 */

/** The uuid of the draft document that a flow without a configured document scans into. */
internal const val DRAFT_DOCUMENT_UUID = "_draft_document_uuid_"

/** The route of the flow's cropping screen for one page ("cropping/{pageIdArg}"). */
class Cropping(private val pageId: String) : ScannerSessionRoute {
    override fun toString(): String = "$destination/${Uri.encode(pageId)}"

    companion object {
        const val pageIdArg = "pageIdArg"
        const val destination = "cropping"
        const val route = "$destination/{$pageIdArg}"
    }
}

/**
 * The document the flow scans into: the configured one (a missing one closes the flow), else the draft document,
 * loaded when an earlier session left it, else created under the draft uuid.
 */
internal suspend fun DocumentScannerHostViewModel.loadInitialDocument(): Document {
    val documentUuid = configuration.documentUuid ?: DRAFT_DOCUMENT_UUID
    val exists = documentApi.isDocumentExist(documentUuid).getOrNull() == true
    if (documentUuid != DRAFT_DOCUMENT_UUID && !exists) {
        closeCameraOnDocumentNotExist(documentUuid)
    }
    if (exists) {
        documentApi.loadDocument(documentUuid).getOrNull()?.let { return it }
    }
    return documentApi.createDocument(configuration.outputSettings.documentImageSizeLimit).getOrThrow().also {
        it.uuid = documentUuid
    }
}

internal suspend fun DocumentScannerHostViewModel.showDocumentError(error: String) = documentErrorCoroutine(error)

/** Delete-all confirmed on the review screen: the pages go and the flow steps back to the camera. */
internal suspend fun DocumentScannerHostViewModel.deleteAllPages() {
    document.removeAllPages()
    updateCurrentPreview()
    withContext(mainDispatcher) { goBack() }
}

/** Retake on the acknowledgement screen (the page is already removed): back to the camera. */
internal fun DocumentScannerHostViewModel.retakePageOnMain() {
    navController()?.popBackStack()
}

/** The cancel dialog's ok: the draft is deleted and the flow closes. */
internal fun DocumentScannerHostViewModel.cancelDialogOkAction(): () -> Unit = GoBackBlockingCloseAction(this)

/** The cancel dialog's cancel: the dialog goes, scanning goes on. */
internal fun DocumentScannerHostViewModel.cancelDialogCancelAction(): () -> Unit = GoBackBlockingCancelAction(this)

/** Delete confirmed on the review screen: the page goes; with none left the flow steps back to the camera. */
internal suspend fun DocumentScannerHostViewModel.deletePageOnBackground(pageId: String) {
    document.removePage(pageId)
    updateCurrentPreview()
    if (document.pages.isEmpty()) {
        withContext(mainDispatcher) { goBack() }
    }
}

/** Delete-and-retake on the review screen: the page goes and the camera scans anew. */
internal suspend fun DocumentScannerHostViewModel.deletePageOnMain(pageId: String) {
    withContext(ioDispatcher) { document.removePage(pageId) }
    updateCurrentPreview()
    withContext(mainDispatcher) { navController()?.popBackStack() }
}

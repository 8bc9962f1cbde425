/*
 * Defines what callers can read and invoke on a document camera session, on top of
 * IDocumentHolder. State is exposed as flows: read-only ones for the cancel dialog and camera
 * mode, and mutable ones callers can write for page count, last preview and imported image URIs.
 * Every function suspends, covering import, scan limits, navigation, page replacement, closing and
 * dialogs.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri

import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.screen.IDocumentHolder

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal interface IDocumentCameraSession : IDocumentHolder {

    val showCancelDialog: StateFlow<Boolean>
    val importedImageUris: MutableSharedFlow<Uri>
    val pagesCountToDisplay: MutableStateFlow<Int>
    val lastPreviewUriToDisplay: MutableStateFlow<Uri?>

    val cameraMode: StateFlow<CameraScreenMode>

    suspend fun importImages()

    suspend fun scanLimit(): Int

    suspend fun pagesLeftToScan(): Int

    suspend fun cameraNavigateReviewOrSubmit(pageId: String?)
    suspend fun removeOldPageIfReplaceMode()

    suspend fun cameraNavigateAcknowledgement(page: Page)

    suspend fun closeCamera()
    suspend fun closeCameraOnLicense()
    suspend fun updateCurrentPreview()

    suspend fun showDialog(handler: GalleroDialogHandler)

    val documentAnalysisMode: DocumentAnalysisMode

    /**
     * Replace and Add each carry a page id string; Common carries none.
     */
    sealed interface CameraScreenMode {
        data object Common : CameraScreenMode

        data class Replace(val pageId: String) : CameraScreenMode

        data class Add(val currentPageId: String) : CameraScreenMode
    }
}

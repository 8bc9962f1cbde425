package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.common.catchWithResult
import io.gallero.common.catching
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanup
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.ICanGoBack
import io.gallero.sdk.ui_v2.document.screen.ICleanupIntroductionAware

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentCleanupViewModel(
    val config: DocumentCleanupScreenConfiguration,
    val toolbarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    private val scanSession: IDocumentCleanupViewModel,
    val documentCleanupFactory: IDocumentCleanupFactory,
    val backgroundDispatcher: CoroutineContext,
    val ioDispatcher: CoroutineContext,
    arguments: Bundle
) : ViewModel(), ICanGoBack, ICleanupIntroductionAware {

    /**
     * The page to edit comes from the "pageIdArg" bundle entry.
     */
    val pageId: String? = arguments.getString("pageIdArg")

    private val page: Page? = if (pageId == null) {
        scanSession.sessionError(io.gallero.common.Result.InvalidArgumentError("Page id not found!"))
        null
    } else {
        // Any exception from the lookup becomes null, which the following init block reports.
        runCatching { scanSession.document.pageWithId(pageId) }.getOrNull()
    }

    /**
     * Runs after page is resolved, because initializers run in declaration order. A null page with
     * a non-null id means the lookup threw or returned null.
     */
    init {
        if (pageId != null && page == null) {
            scanSession.sessionError(io.gallero.common.Result.InvalidDataError("Page with $pageId not found!"))
        }
    }

    private val resultImageRef: MutableStateFlow<ImageRef?> = MutableStateFlow(null)

    /**
     * Eagerly started, so the bitmap conversion follows every image change even with no collector.
     * It is null while there is no image.
     */
    val resultImage = resultImageRef.map { it?.toBitmap() }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    private val _canRedo = MutableStateFlow(false)
    val canRedo: StateFlow<Boolean> = _canRedo

    private val _canUndo = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo

    private val _hasResets = MutableStateFlow(false)
    val hasEdits: StateFlow<Boolean> = _hasResets

    lateinit var documentCleanup: DocumentCleanup

    val progress = MutableStateFlow(value = false)

    val showIntroductionDialog = flow {
        var canEmit = false
        scanSession.showedCleanupIntroductionDialog.collect {
            if (canEmit.not()) { canEmit = it }
            // Shows the dialog only when the configuration asks for it and the session has not yet
            // recorded it as shown.
            emit(config.introduction.showAutomatically && it.not())
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = config.introduction.showAutomatically && !scanSession.showedCleanupIntroductionDialog.value
    )

    /**
     * Initial load. The progress flag stays true until documentCleanup exists, so the guarded
     * actions cannot reach the lateinit property before it is set. A cancellation is ignored.
     * Other failures go to the session, wrapped in catching so that the report itself cannot fail
     * this coroutine.
     */
    init { page?.let { page ->
        viewModelScope.launch(ioDispatcher) {
            catchWithResult {
                progress.value = true
                // Take the current document image
                val documentImage = page.documentImageRef ?: throw io.gallero.common.Result.InvalidDataError("Page with id $pageId does not have a document image!")
                resultImageRef.value = documentImage

                // Recreate DocumentCleanup with the new document image
                withContext (backgroundDispatcher) {
                    recreateDocumentCleanup(documentImage)
                }
                progress.value = false
            }.onFailure {
                when (it) {
                    is io.gallero.common.Result.OperationCanceledError -> {
                        // NOOP
                    }
                    else -> {
                        catching {
                            scanSession.sessionError(it)
                        }
                    }
                }
            }
        }
    }}

    override fun goBack() {
      // No navigation while an operation is running.
      if (progress.value) return
      viewModelScope.launch {
        scanSession.goBack()
      }
    }

    fun onConfirmClicked() {
        if (progress.value) return
        viewModelScope.launch {
            progress.value = true
            scanSession.onCleanupConfirmed(page, resultImageRef.value)
            progress.value = false
        }
    }

    fun onNewMask(mask: Bitmap) {
        if (progress.value) return
        viewModelScope.launch {
            progress.value = true
            val newImage = withContext(backgroundDispatcher) {
                documentCleanup.processMask(mask).getOrThrow()
            }
            // The old image is closed only after the new one is published, so resultImageRef never
            // holds a closed image.
            val replacedImage = resultImageRef.value
            resultImageRef.value = newImage
            closeReplacedImage(replacedImage)
            updateButtonsState()
            progress.value = false
        }
    }

    fun onUndoClicked() {
        if (progress.value) return
        viewModelScope.launch(backgroundDispatcher) {
            val replacedImage = resultImageRef.value
            resultImageRef.value = documentCleanup.undo().getOrThrow()
            closeReplacedImage(replacedImage)
            updateButtonsState()
        }
    }

    fun onRedoClicked() {
        if (progress.value) return
        viewModelScope.launch(backgroundDispatcher) {
            val replacedImage = resultImageRef.value
            resultImageRef.value = documentCleanup.redo().getOrThrow()
            closeReplacedImage(replacedImage)
            updateButtonsState()
        }
    }

    fun onResetClicked() {
        // Reset is only offered when there is undo or redo history to discard.
        if (progress.value || hasEdits.value.not()) return
        viewModelScope.launch {
            onResetConfirmed()
        }
    }

    /**
     * Releases the native cleanup handle and the image currently displayed.
     */
    override fun onCleared() {
        // Remember to close handle
        if (::documentCleanup.isInitialized) {
            documentCleanup.close()
        }
        resultImageRef.value?.close()
        super.onCleared()
    }

    private fun onResetConfirmed() {
        viewModelScope.launch(backgroundDispatcher) {
            // Start over from the page's original document image
            val documentImage = page?.documentImageRef ?: return@launch
            recreateDocumentCleanup(documentImage)
            resultImageRef.value = documentImage
            updateButtonsState()
        }
    }

    // Releases an image that has been replaced by a newer result
    private fun closeReplacedImage(imageRef: ImageRef?) = imageRef?.close()

    /**
     * Closes the previous instance first, so only one DocumentCleanup handle is open at a time.
     */
    private fun recreateDocumentCleanup(image: ImageRef) {
        if (::documentCleanup.isInitialized) {
            documentCleanup.close()
        }
        documentCleanup = documentCleanupFactory.create(image, config.engineConfiguration).getOrThrow()
    }

    fun updateButtonsState() {
        _canUndo.value = documentCleanup.canUndo()
        _canRedo.value = documentCleanup.canRedo()
        // True while any history exists in either direction. After undoing every edit, canRedo
        // keeps reset available.
        _hasResets.value = documentCleanup.canUndo() || documentCleanup.canRedo()
    }

    override fun onCleanupIntroductionDismissed() {
        scanSession.onCleanupIntroductionDismissed()
    }
}

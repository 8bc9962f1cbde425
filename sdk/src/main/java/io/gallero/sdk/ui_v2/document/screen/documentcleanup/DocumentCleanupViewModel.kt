/*
 * Runs an interactive cleanup screen for one page. It loads the page's document image, builds a
 * DocumentCleanup engine from it, and replaces the shown image with each engine result as the user
 * draws masks, undoes, redoes or resets. Every new image goes into resultImageRef, which is mapped
 * to a Bitmap for the UI, and the undo, redo and edit flags are read back from the engine after
 * each change. progress is a busy flag that makes six of the seven public handlers return early.
 * Confirming passes the current image to the session's applyCleanup, failures go to sessionError,
 * and replaced images, the engine and the last image are all closed.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.common.catchWithResult
import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.image.ImageInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanup
import io.gallero.sdk.imageprocessing.DocumentCleanupStatus
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.ICanGoBack
import io.gallero.sdk.ui_v2.document.screen.ICleanupIntroductionAware

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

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
     * Read from the "pageIdArg" argument; it is null when the key is missing.
     */
    val pageId: String? = arguments.getString("pageIdArg")

    /**
     * A missing id is reported as InvalidArgumentError right away. Any exception from pageWithId
     * is swallowed and becomes null, which the next init block reports as InvalidDataError. With a
     * null page nothing is loaded and documentCleanup stays unassigned.
     */
    private val page: Page? = if (pageId == null) {
        scanSession.sessionError(io.gallero.common.Result.InvalidArgumentError("Page id not found!"))
        null
    } else {
        runCatching { scanSession.document.pageWithId(pageId!!) }.getOrNull()
    }

    init {
        if (pageId != null && page == null) {
            scanSession.sessionError(io.gallero.common.Result.InvalidDataError("Page with $pageId not found!"))
        }
    }

    private val resultImageRef: MutableStateFlow<ImageRef?> = MutableStateFlow(null)

    /**
     * Decodes each new image reference to a Bitmap, and a failed decode yields null. It starts
     * eagerly, so decoding runs even before anything collects it.
     */
    val resultImage = resultImageRef.map { it?.toBitmap()?.getOrNull() }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    private val _canRedo = MutableStateFlow(false)
    val canRedo: StateFlow<Boolean> = _canRedo

    private val _canUndo = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo

    private val _hasResets = MutableStateFlow(false)
    /**
     * Set by updateButtonsState: true while the engine can undo or redo.
     */
    val hasEdits: StateFlow<Boolean> = _hasResets

    /**
     * Assigned only by recreateDocumentCleanup. It must be set before onNewMask, undo, redo or
     * updateButtonsState use it.
     */
    lateinit var documentCleanup: DocumentCleanup

    val progress = MutableStateFlow(value = false)

    /**
     * Emits true only while the introduction is set to show automatically and the session has not
     * recorded it as shown. The initial value is read synchronously from the session's current
     * value, so the first frame is already correct.
     */
    val showIntroductionDialog = flow {
        var canEmit = false
        scanSession.showedCleanupIntroductionDialog.collect {
            if (canEmit.not()) { canEmit = it }
            emit(config.introduction.showAutomatically && it.not())
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = config.introduction.showAutomatically && !scanSession.showedCleanupIntroductionDialog.value
    )

    /**
     * Sets progress before launching, so the busy guards block input until the engine exists. The
     * page image is published before the engine is built, so it is shown while the engine is being
     * created on backgroundDispatcher. Cancellation is ignored, other failures go to sessionError,
     * and a failure while reporting is swallowed by runCatching.
     */
    init { page?.let { page ->
        progress.value = true
        viewModelScope.launch(ioDispatcher) {
            catchWithResult {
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
                        runCatching {
                            scanSession.sessionError(it)
                        }
                    }
                }
            }
        }
    }}

    override fun goBack() {
      if (progress.value) return
      viewModelScope.launch {
        scanSession.goBack()
      }
    }

    fun onConfirmClicked() {
        if (progress.value) return
        viewModelScope.launch {
            confirmCleanup()
        }
    }

    /** Applies the cleaned image to the page through the session, then tells it the cleanup is applied. */
    private suspend fun confirmCleanup() {
        // With nothing to undo or redo there is nothing to apply, so the session is told the
        // cleanup is finished without calling applyCleanup.
        if (!hasEdits.value) {
            scanSession.cleanupApplied()
            return
        }

        progress.value = true

        // Every thrown error except cancellation is turned into a matching Result failure
        val result: Result<Unit> = try {
            val currentPageId = page?.uuid
                ?: throw Result.InvalidDataError("Cleanup page is not available!")
            val image = resultImageRef.value
                ?: throw Result.InvalidDataError("Cleanup result image is not available!")

            withContext(backgroundDispatcher) {
                scanSession.applyCleanup(currentPageId, image)
            }
            Result.Success(Unit)
        } catch (e: Result.Failure) {
            e
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }

        // progress is cleared only after the error has been reported. On success it stays true, so
        // further input remains blocked.
        if (result is Result.Failure && result !is Result.OperationCanceledError) {
            try {
                scanSession.sessionError(result)
                progress.value = false
            } catch (e: Throwable) {
                // errors raised while reporting the failure are ignored
            }
        }

        if (result is Result.Success) {
            try {
                scanSession.cleanupApplied()
            } catch (e: Throwable) {
                // errors raised while finishing the cleanup are ignored
            }
        }
    }

    fun onNewMask(mask: Bitmap) {
        if (progress.value) return
        viewModelScope.launch {
            cleanNewMask(mask)
        }
    }

    /** Erases the area the [mask] marks (scaled to the image's size) from the shown image. */
    private suspend fun cleanNewMask(mask: Bitmap) {
        // The flow is: read the current image's size, scale the mask to it on
        // backgroundDispatcher, run the engine, then publish the result.
        progress.value = true
        val cleaned = catchWithResult {
            val imageInfo = resultImageRef.value?.info()?.getOrThrow()
                ?: throw Result.InvalidDataError("Original image info is not available!")
            val maskRef = withContext(backgroundDispatcher) { maskRef(mask, imageInfo) }
            // The mask image is only needed for the cleanup call and is closed right after it.
            maskRef.use { ref ->
                withContext(backgroundDispatcher) { documentCleanup.run(ref) }.getOrThrow()
            }
        }
        // On failure the shown image is kept and the flags are refreshed from the engine before
        // the error is reported.
        if (cleaned is Result.Failure) {
            updateButtonsState()
            scanSession.sessionError(cleaned)
            progress.value = false
        } else if (cleaned is Result.Success) {
            val result = cleaned.data
            // The new image is published first, and only then is the one it replaced closed.
            with(resultImageRef) {
                val oldImageRef = value
                value = result.image
                closeReplacedImage(oldImageRef)
            }
            updateButtonsState()
            // The engine still returns an image with this status, and it has already been shown.
            // The dialog only tells the user that the marked area was too large.
            if (result.status == DocumentCleanupStatus.ERROR_MASK_TOO_LARGE) {
                scanSession.showDialog(GalleroDialogHandler(config = config.areaTooLargeAlertDialog))
            }
            progress.value = false
        }
    }

    /**
     * Example: a 540x960 mask drawn over a 1080x1920 image gets the scale factors 2.0 and 2.0. The
     * mask is recycled here, so the caller must not touch it afterwards.
     */
    private fun maskRef(mask: Bitmap, meta: ImageInfo): ImageRef {
        // Scale the mask up to the size of the original image
        val matrix = Matrix()
        matrix.postScale(
            meta.width.toFloat() / mask.width,
            meta.height.toFloat() / mask.height,
        )

        val scaledMask = Bitmap.createBitmap(mask, 0, 0, mask.width, mask.height, matrix, true)
        mask.recycle()

        return ImageRef.fromBitmap(scaledMask)
    }

    fun onUndoClicked() {
        if (progress.value) return
        progress.value = true
        // The order matters: keep the old image, publish the undo result, close the old image,
        // refresh the flags, then clear progress.
        viewModelScope.launch(backgroundDispatcher) {
            val replacedImage = resultImageRef.value
            resultImageRef.value = documentCleanup.undo().getOrThrow()
            closeReplacedImage(replacedImage)
            updateButtonsState()
            progress.value = false
        }
    }

    fun onRedoClicked() {
        if (progress.value) return
        progress.value = true
        viewModelScope.launch(backgroundDispatcher) {
            val replacedImage = resultImageRef.value
            resultImageRef.value = documentCleanup.redo().getOrThrow()
            closeReplacedImage(replacedImage)
            updateButtonsState()
            progress.value = false
        }
    }

    fun onResetClicked() {
        // Reset is allowed only when there is something to undo or redo.
        if (progress.value || hasEdits.value.not()) return
        viewModelScope.launch {
            onResetConfirmed()
        }
    }

    /**
     * The engine is closed only if it was ever created, because a failed or skipped load leaves it
     * unassigned.
     */
    override fun onCleared() {
        // Remember to close handle
        if (::documentCleanup.isInitialized) {
            documentCleanup.close()
        }
        resultImageRef.value?.close()
        super.onCleared()
    }

    /**
     * Rebuilding the engine from the page's original image discards its undo and redo history. The
     * original image reference then becomes the shown image.
     */
    private fun onResetConfirmed() {
        viewModelScope.launch(backgroundDispatcher) {
            // Start over from the page's original document image
            val documentImage = page?.documentImageRef ?: return@launch
            recreateDocumentCleanup(documentImage)
            val replacedImage = resultImageRef.value
            resultImageRef.value = documentImage
            closeReplacedImage(replacedImage)
            updateButtonsState()
        }
    }

    // Releases an image that has been replaced by a newer result
    private fun closeReplacedImage(imageRef: ImageRef?) = imageRef?.close()

    /**
     * The previous engine is closed before its replacement is created. A factory failure is thrown
     * to the caller.
     */
    private fun recreateDocumentCleanup(image: ImageRef) {
        if (::documentCleanup.isInitialized) {
            documentCleanup.close()
        }
        documentCleanup = documentCleanupFactory.create(image, config.engineConfiguration).getOrThrow()
    }

    /**
     * Both flags are queried from the engine, so they always reflect its current history rather
     * than being counted here.
     */
    fun updateButtonsState() {
        _canUndo.value = documentCleanup.canUndo()
        _canRedo.value = documentCleanup.canRedo()
        _hasResets.value = documentCleanup.canUndo() || documentCleanup.canRedo()
    }

    /**
     * This is forwarded to the session, whose showedCleanupIntroductionDialog flow feeds
     * showIntroductionDialog.
     */
    override fun onCleanupIntroductionDismissed() {
        scanSession.onCleanupIntroductionDismissed()
    }
}

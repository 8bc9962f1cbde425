/*
 * Holds an image being cleaned and a DocumentCleanup session that the factory builds from it, and
 * exposes state flows for the current image, its bitmap, progress and undo/redo availability.
 * initialize closes any earlier session, publishes the new image and creates a session on the
 * background context, sending failures to onError on the main dispatcher. The mask, undo, redo and
 * reset calls each capture the current session and run their work on the background context. They
 * do nothing while no session exists. dispose, which onCleared also calls, closes the session and
 * clears the image.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.common.Result
import io.gallero.common.onFailure
import io.gallero.common.onSuccess
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanup
import io.gallero.sdk.imageprocessing.DocumentCleanupConfiguration
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DocumentCleanupCustomUiViewModel(
    internal val backgroundDispatcher: CoroutineContext,
    private val documentCleanupFactory: IDocumentCleanupFactory,
) : ViewModel(), DocumentCleanupActionController {

    internal val resultImageRef: MutableStateFlow<ImageRef?> = MutableStateFlow(null)

    /**
     * Eager sharing starts collecting at once in viewModelScope, so the value is null until the
     * derived flow emits.
     */
    val resultBitmap: StateFlow<Bitmap?> = ResultBitmapFlow(resultImageRef, this)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val _progress: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val progress: StateFlow<Boolean> = _progress

    private val _canUndo: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val canUndo: StateFlow<Boolean>
        get() = _canUndo

    private val _canRedo: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val canRedo: StateFlow<Boolean> = _canRedo

    private val _canReset: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val currentImage: StateFlow<ImageRef?> = resultImageRef

    @Volatile
    private var documentCleanup: DocumentCleanup? = null

    val onError = MutableSharedFlow<Result.Failure>()
    val onResultImageChanged = MutableSharedFlow<ImageRef>()

    fun initialize(
        image: ImageRef,
        documentCleanupConfiguration: DocumentCleanupConfiguration?
    ) {
        val imageRef = image
        // The check compares identity, so an equal but distinct ImageRef still starts a new
        // session.
        if (imageRef === resultImageRef.value) return

        viewModelScope.launch(backgroundDispatcher) {
            _progress.value = true

            // Failures while closing are swallowed, and the reference is cleared either way.
            runCatching {
                documentCleanup?.close()
            }
            documentCleanup = null

            // The image is published before the session exists, so actions return early until
            // creation succeeds.
            resultImageRef.value = imageRef

            documentCleanupFactory.create(imageRef, documentCleanupConfiguration ?: DocumentCleanupConfiguration())
                .onSuccess {
                    _progress.value = false
                    documentCleanup = it
                }
                .onFailure { error ->
                    _progress.value = false
                    // With no collector subscribed, the emitted error is dropped.
                    launch(Dispatchers.Main) {
                        onError.emit(error)
                    }
                }
        }
    }

    /**
     * Runs on the caller's thread rather than the background context.
     */
    fun dispose() {
        runCatching {
            documentCleanup?.close()
        }
        documentCleanup = null
        resultImageRef.value = null
    }

    override fun onCleared() {
        super.onCleared()
        dispose()
    }

    fun onNewMask(mask: Bitmap) {
        // The session is captured here so the launched work keeps using this instance even if
        // initialize replaces it.
        val cleanup = documentCleanup ?: return
        viewModelScope.launch(backgroundDispatcher) {
            DocumentCleanupMaskUpdate(this@DocumentCleanupCustomUiViewModel, mask, cleanup).invoke()
        }
    }

    override fun undo() {
        val cleanup = documentCleanup ?: return
        viewModelScope.launch(backgroundDispatcher) {
            undoBody(cleanup)
        }
    }

    override fun redo() {
        val cleanup = documentCleanup ?: return
        viewModelScope.launch(backgroundDispatcher) {
            redoWork(cleanup)
        }
    }

    override fun reset() {
        val cleanup = documentCleanup ?: return
        viewModelScope.launch(backgroundDispatcher) {
            resetWith(cleanup)
        }
    }

    /**
     * If no session exists, the flags keep their previous values.
     */
    internal suspend fun updateUndoRedo() {
        val cleanup = documentCleanup ?: return
        _canUndo.value = cleanup.canUndo()
        _canRedo.value = cleanup.canRedo()
        _canReset.value = true
    }
}

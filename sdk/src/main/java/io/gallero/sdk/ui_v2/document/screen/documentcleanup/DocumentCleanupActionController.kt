/*
 * Exposes undo, redo and reset for document cleanup, with state flows the UI observes for
 * availability, current image and progress.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import io.gallero.sdk.image.ImageRef
import kotlinx.coroutines.flow.StateFlow

interface DocumentCleanupActionController {
    fun undo()
    fun redo()
    fun reset()

    val canUndo: StateFlow<Boolean>
    val canRedo: StateFlow<Boolean>
    val currentImage: StateFlow<ImageRef?>
    val progress: StateFlow<Boolean>
}

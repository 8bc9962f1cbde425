package io.gallero.sdk.ui_v2.document.components

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The strokes of the mask being drawn on the [MaskDrawableImage], which exists nowhere: written from its callers
 * (`MaskDrawableImage`, `MaskDrawableImageContent`: `strokes`, `clear()`).
 */
class CleanupDrawableImageState {
    val strokes: SnapshotStateList<Stroke> = mutableStateListOf()

    fun clear() = strokes.clear()
}

/*
 * On each animation frame, rebuilds the path map that the overlay drawer reads, pairing a fresh
 * path from updatePath with each current barcode element.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Path
import kotlin.jvm.internal.Ref

internal class OverlayFrameUpdater(
    private val barcodeElements: Ref.ObjectRef<List<BarcodeElement<Any?>>>,
    private val paths: MutableState<Map<Path, BarcodeElement<Any?>>>
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The whole map is replaced rather than mutated, and that replacement is what notifies
        // Compose readers of the state.
        paths.value = barcodeElements.element.associate {
            val currentPath = updatePath(it.points) to it
            return@associate currentPath
        }
    }
}

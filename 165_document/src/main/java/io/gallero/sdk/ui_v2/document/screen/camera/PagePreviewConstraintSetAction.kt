/*
 * Each call snapshots the layout scope's container into a RawConstraintSet, then either seeds the
 * shared start and end states or hands the snapshot to the channel for a consumer.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class PagePreviewConstraintSetAction(
        private val scope: ConstraintLayoutScope,
        private val start: MutableState<RawConstraintSet?>,
        private val end: MutableState<RawConstraintSet?>,
        private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    // The first constraint set seeds both states; later ones are sent through the channel.
    override fun invoke() {
        val cSet = RawConstraintSet(scope.containerObject.clone())
        // The channel is used only once both states are set; if just one is non-null, both are
        // reseeded.
        if (start.value != null && end.value != null) {
            // trySend never suspends, and its ignored result means a full or closed channel drops
            // this set.
            channel.trySend(cSet)
        } else {
            start.value = cSet
            end.value = start.value
        }
    }
}

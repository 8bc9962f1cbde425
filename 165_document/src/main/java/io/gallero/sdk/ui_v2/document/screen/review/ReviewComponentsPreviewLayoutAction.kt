/*
 * Each call snapshots the layout's current container object into a RawConstraintSet. The first
 * snapshot seeds both the start and end states, and later ones are sent through the channel.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class ReviewComponentsPreviewLayoutAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val cSet = RawConstraintSet(scope.containerObject.clone())
        // If either state is still null, both states receive the same snapshot object.
        if (start.value == null || end.value == null) {
            start.value = cSet
            end.value = start.value
        } else {
            // trySend does not suspend, and its returned result is ignored here.
            channel.trySend(cSet)
        }
    }
}

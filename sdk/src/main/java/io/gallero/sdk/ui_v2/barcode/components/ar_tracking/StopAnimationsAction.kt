/*
 * Cancels every animator of each listed barcode element from a suspend block; an empty list does
 * nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import kotlinx.coroutines.CoroutineScope

internal class StopAnimationsAction(val listToStopAnimation: List<BarcodeElement<Any?>>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (elem in listToStopAnimation) {
            for (animation in elem.animators) {
                animation.cancel()
            }
        }
    }
}

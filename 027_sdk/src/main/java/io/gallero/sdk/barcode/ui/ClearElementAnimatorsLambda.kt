package io.gallero.sdk.barcode.ui

import kotlinx.coroutines.CoroutineScope

// Coroutine body that detaches the views of the elements and cancels their animations
internal fun clearElementAnimatorsLambda(
    elements: ArrayList<BarcodePolygonsView.BarcodeElement>
): suspend CoroutineScope.() -> Unit = {
    for (barcode in elements) {
        // Views are dropped and every animator is cancelled, so these elements get no further
        // animated updates.
        barcode.view = null
        for (animator in barcode.animators) {
            animator.cancel()
        }
    }
}

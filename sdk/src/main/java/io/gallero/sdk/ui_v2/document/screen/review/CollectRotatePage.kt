/*
 * Wires the rotatePage signal to the rotation state inside the caller's scope.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// ── 5. rotates the page on every rotatePage emission ────────────────────────
internal fun CoroutineScope.collectRotatePage(rotatePage: SharedFlow<Unit>, reviewRotationState: PageReviewRotationState) {
    // Runs until the scope is cancelled, and each rotation finishes before the next emission is
    // handled.
    rotatePage.onEach { rotatePageReview(reviewRotationState) }.launchIn(this)
}

/*
 * Suspending helper that calls reset() on the given page rotation state.
 */
package io.gallero.sdk.ui_v2.document.screen.review

internal suspend fun reviewOnePageViewNavListenerReset(reviewRotationState: PageReviewRotationState) {
    reviewRotationState.reset()
}

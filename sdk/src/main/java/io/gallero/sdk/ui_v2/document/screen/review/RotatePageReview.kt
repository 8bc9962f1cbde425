/*
 * Applies one rotation to the page review state per call.
 */
package io.gallero.sdk.ui_v2.document.screen.review

// ── 5. rotatePage.onEach body ────────────────────────────────────────────────
internal suspend fun rotatePageReview(state: PageReviewRotationState) {
    state.rotate()
}

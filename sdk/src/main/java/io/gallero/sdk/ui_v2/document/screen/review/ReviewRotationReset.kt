/*
 * Resets a page's rotation state; because it suspends, it must run in a coroutine.
 */
package io.gallero.sdk.ui_v2.document.screen.review

private class ReviewRotationReset(
    private val reviewRotationState: PageReviewRotationState
) {
    suspend operator fun invoke() {
        reviewRotationState.reset()
    }
}

/*
 * Collects rotatePage in the receiver scope, rotating the currently shown page on each emission,
 * until that scope is cancelled.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun CoroutineScope.reviewPagerPageRotateEffect(
    rotatePage: SharedFlow<Unit>,
    reviewRotationState: PageReviewRotationState,
    pagerState: PagerState
) {
    rotatePage
        .onEach {
            // The page index is read when each signal arrives, not at launch, so rotation follows
            // swipes.
            reviewRotationState.rotate(pageIndex = pagerState.currentPage)
        }
        .launchIn(this)
}

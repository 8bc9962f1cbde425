package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ── 8. onGloballyPositioned { reviewRotationState.setContainerViewSize(it.size) }
internal fun containerLayoutHandler(
    scope: CoroutineScope,
    reviewRotationState: PageReviewRotationState,
): (LayoutCoordinates) -> Unit =
    { layoutCoordinates -> scope.launch { reportContainerSize(reviewRotationState, layoutCoordinates) } }

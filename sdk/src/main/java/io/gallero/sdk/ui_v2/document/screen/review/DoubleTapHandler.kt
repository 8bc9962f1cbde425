package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Responsible for processing double tap gesture from user
 * [onBeforeDoubleTapScale] - callback to be invoked before start scale or translate animation
 * [onFinishDoubleTapScale] - callback to be invoked after start scale and translate has
 *                            been committed
 * [doubleTapScale] - target scale after double tap
 * [doubleTapTransition] - nullable target translate offset after double tap
 * [scope] - scope the double tap animation is launched in
 */
internal fun doubleTapHandler(
    scope: CoroutineScope,
    onBeforeDoubleTapScale: (() -> Unit)?,
    onFinishDoubleTapScale: (() -> Unit)?,
    doubleTapTransition: (() -> Offset)?,
    state: ZoomableState,
    doubleTapScale: () -> Float
): (Offset) -> Unit = {
    scope.launch {
        // The handler ignores the tap position. Passing this makes both animations children of the
        // launched job, so cancelling scope stops them. An earlier double-tap animation is not
        // cancelled here, so rapid taps animate the same state concurrently.
        doubleTapAnimation(
            scope = this,
            onBeforeDoubleTapScale = onBeforeDoubleTapScale,
            onFinishDoubleTapScale = onFinishDoubleTapScale,
            doubleTapTransition = doubleTapTransition,
            state = state,
            doubleTapScale = doubleTapScale
        )
    }
}

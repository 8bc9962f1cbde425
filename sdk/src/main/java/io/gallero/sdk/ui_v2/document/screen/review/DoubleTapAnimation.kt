package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Animate scaling and translate of image in response to user double tap
 * [onBeforeDoubleTapScale] - callback to be invoked before start scale or translate animation
 * [onFinishDoubleTapScale] - callback to be invoked after start scale and translate has
 *                            been committed
 * [doubleTapScale] - target scale after double tap
 * [doubleTapTransition] - nullable target translate offset after double tap
 * [scope] - scope current suspend function executes in
 */
internal suspend fun doubleTapAnimation(
    scope: CoroutineScope,
    onBeforeDoubleTapScale: (() -> Unit)?,
    onFinishDoubleTapScale: (() -> Unit)?,
    doubleTapTransition: (() -> Offset)?,
    state: ZoomableState,
    doubleTapScale: () -> Float
) =
    onBeforeDoubleTapScale
        ?.invoke()
        .let {
            // Uses plain let, not ?.let, so both animations run even when the before-callback is
            // null.
            awaitAll(
                scope.async { doubleTapTranslateAnimation(state, doubleTapTransition) },
                scope.async { doubleTapScaleAnimation(state, doubleTapScale) }
            )
        }.also {
            // Runs only after both animations complete; skipped if either fails.
            onFinishDoubleTapScale
                ?.invoke()
        }

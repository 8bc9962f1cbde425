package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * Responsible for processing double tap gesture from user
 * [onBeforeDoubleTapScale] - callback to be invoked before start scale or translate animation
 * [onFinishDoubleTapScale] - callback to be invoked after start scale and translate has
 *                            been committed
 * [doubleTapScale] - target scale after double tap
 * [doubleTapTransition] - nullable target translate offset after double tap
 * [scope] - scope the double tap animation is launched in
 */
internal suspend fun PointerInputScope.doubleTapGestures(
    scope: CoroutineScope,
    onBeforeDoubleTapScale: (() -> Unit)?,
    onFinishDoubleTapScale: (() -> Unit)?,
    doubleTapTransition: (() -> Offset)?,
    state: ZoomableState,
    doubleTapScale: () -> Float
) = detectTapGestures(
    onDoubleTap = doubleTapHandler(
        scope = scope,
        onBeforeDoubleTapScale = onBeforeDoubleTapScale,
        onFinishDoubleTapScale = onFinishDoubleTapScale,
        doubleTapTransition = doubleTapTransition,
        state = state,
        doubleTapScale = doubleTapScale
    )
)

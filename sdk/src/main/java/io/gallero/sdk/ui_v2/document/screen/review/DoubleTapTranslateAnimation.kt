package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

/**
 * Animates translate change for current [state] when user double tap
 * [doubleTapTransition] - nullable offset translation after double tap
 */
internal suspend fun doubleTapTranslateAnimation(
    state: ZoomableState,
    doubleTapTransition: (() -> Offset)?
) = doubleTapTransition?.let {
    // The target offset is read when the animation starts, not when the handler is built.
    val targetTranslation = it.invoke()
    state.animateTranslationTo(targetTranslation)
}

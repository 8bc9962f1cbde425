package io.gallero.sdk.ui_v2.document.screen.review

/**
 * Animates scale change for current [state] when user double tap
 * [doubleTapScale] - target scale after double tap
 */
internal suspend fun doubleTapScaleAnimation(
    state: ZoomableState,
    doubleTapScale: () -> Float
) = state.animateScaleTo(doubleTapScale.invoke())

/*
 * Builds a diagonal gradient brush that keeps animating and hands it to content, which paints with
 * it to show a shimmer.
 */
package io.gallero.sdk.ui_v2.common.animation

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.Constants

@Composable
internal fun ShimmerAnimation(
    color: Color,
    content: @Composable (Brush) -> Unit
) {
    val transition = rememberInfiniteTransition()
    // The end point goes from 0 to 1000 over the configured duration, then jumps back to 0 because
    // of Restart.
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(Constants.Ui.shimmerAnimationDurationMs, 0, FastOutSlowInEasing), repeatMode = RepeatMode.Restart
        )
    )

    val start = Offset.Zero
    // Start stays at the origin while end moves along the diagonal, so at 500 the gradient spans
    // (0,0) to (500,500).
    val end = Offset(x = translateAnim, y = translateAnim)

    // Alphas scale with the input color's own alpha, so a color at 0.5 gives 0.45, 0.1 and 0.45:
    // bright edges around a faint middle band.
    val shimmerColor = listOf(
        color.copy(alpha = 0.9f * color.alpha),
        color.copy(alpha = 0.2f * color.alpha),
        color.copy(alpha = 0.9f * color.alpha),
    )

    val brush = Brush.linearGradient(
        colors = shimmerColor,
        start = start,
        end = end,
    )

    content(brush)
}

/*
 * Draws a round capture button in Compose: an outer ring arc that rotates all the time and, when
 * auto-capture is off, a filled inner disc. Two endless animations from one transition drive the
 * arc's start angle and, in progress mode, its sweep. A remembered pressed flag drives an animated
 * scale between the default and pressed sizes. Raw touch events set and clear that flag and fire
 * onClick on release.
 */
package io.gallero.sdk.ui_v2.common.components

import android.view.MotionEvent
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.theme.alphaDimIf
import kotlin.math.min

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun GalleroSnapButton(
    modifier: Modifier,
    clickable: Boolean,
    autoCapture: Boolean,
    animateProgress: Boolean = false,
    innerColor: Color = MaterialTheme.colors.onPrimary.alphaDimIf(condition = !clickable),
    outerColor: Color = MaterialTheme.colors.onPrimary.alphaDimIf(condition = !clickable),
    bigArcSpeed: Int = 3000,
    progressSpeed: Int = 1000,
    lineWidth: Dp = 2.dp,
    emptyLineWidth: Dp = 4.dp,
    arcSweepAngle: Float = 300f,
    bigArcInitialAngle: Float = 45f,
    snapButtonPressedSize: Float = 1.09f,
    snapButtonDefaultSize: Float = 1.00f,
    contentDescription: String? = null,
    onClick: () -> Unit
) {
    val transition: InfiniteTransition =
        rememberInfiniteTransition(label = "snap_button_animation")
    // Goes linearly from 0 to 1 every bigArcSpeed ms, then restarts. Multiplied by 360 it adds one
    // full turn to the arc's start angle per cycle, so with 3000 ms the ring turns once every
    // three seconds.
    val baseRotationProgress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(bigArcSpeed, easing = LinearEasing),
        ),
        label = ""
    )
    // Runs from 0 to 2 per cycle so that one value can drive both the growing half and the
    // shrinking half of the progress sweep.
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(progressSpeed, easing = FastOutSlowInEasing),
        ),
        label = ""
    )
    // Pressed flag, read only as the scale target. Touch handling sets it on DOWN and clears it on
    // UP or CANCEL.
    val selected = remember { mutableStateOf(false) }
    // With the defaults the button eases up to 1.09 times its size while pressed and back to 1.0
    // on release.
    val scale = animateFloatAsState(
        targetValue = if (selected.value) snapButtonPressedSize else snapButtonDefaultSize,
        label = "",
    )

    Box(
        modifier = modifier
            .semantics {
                this.contentDescription = contentDescription.orEmpty()
                role = Role.Button
            }
            .scale(scale.value)
            .pointerInteropFilter {
                if (clickable) {
                    // Only DOWN, UP and CANCEL change the pressed state. Other actions leave it as it is.
                    when (it.action) {
                        MotionEvent.ACTION_DOWN -> {
                            selected.value = true
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            selected.value = false
                        }

                        // The click runs before the flag is cleared, and the pointer position is
                        // not checked here.
                        MotionEvent.ACTION_UP -> {
                            onClick()
                            selected.value = false
                        }
                    }
                }
                // Returning true claims every event, even when clickable is false, so the whole
                // press sequence keeps arriving at this filter.
                true
            },
    ) {
        val density = LocalDensity.current
        val lineWidthPf = with(density) { lineWidth.toPx() }
        val emptyLineWidthPf = with(density) { emptyLineWidth.toPx() }

        Canvas(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Inset by one stroke width from the half-size of the shorter side. For a 60 px box
            // and a 2 px line, the radius is 28 and the arc box is 56 px square.
            val outerLinRadius: Float = min(size.width, size.height) / 2 - lineWidthPf
            // Also inset by the empty band. With the same numbers, the disc radius is 30 - (2 + 4)
            // = 24 px.
            val innerLineRadius: Float = min(size.width, size.height) / 2 - (lineWidthPf + emptyLineWidthPf)
            val bigArcSize: Size = Size(
                outerLinRadius * 2,
                outerLinRadius * 2,
            )

            // topLeft centres the square arc box, so a non-square canvas still gets a round ring.
            drawArc(
                color = outerColor,
                startAngle = bigArcInitialAngle + baseRotationProgress.value * 360,
                sweepAngle = if (animateProgress) {
                    // Trace: progress 0.5 gives 180°, and 1.0 gives 360°. At 1.5 it gives -(1 -
                    // 1.5) * 360 - 360 = -180°, and at 2.0 it gives 0°. In the second half the
                    // negative sweep shrinks back from the start angle.
                    if (progress.value <= 1.0f) progress.value * 360f else -(1 - progress.value) * 360f - 360
                } else {
                    // Without progress animation, auto-capture shows a gapped arc of arcSweepAngle
                    // (300° by default), and manual mode shows a full circle.
                    if (autoCapture) arcSweepAngle else 360f
                },
                useCenter = false,
                topLeft = Offset(
                    x = (size.width - bigArcSize.width) / 2f,
                    y = (size.height - bigArcSize.height) / 2f,
                ),
                size = bigArcSize,
                style = Stroke(lineWidthPf),
            )

            // The inner disc appears only in manual mode, so auto-capture shows just the ring.
            if (!autoCapture) {
                drawCircle(
                    color = innerColor,
                    radius = innerLineRadius,
                    style = Fill,
                )
            }
        }
    }
}

/**
 * Manual variant: a full static ring around a filled disc, with contrasting colours.
 */
@Preview
@Composable
fun SnapButtonPreview() {
    GalleroSnapButton(
        modifier = Modifier.size(60.dp),
        clickable = true,
        autoCapture = false,
        animateProgress = false,
        innerColor = Color.Red,
        outerColor = Color.Blue,
        onClick = {},
    )
}

/**
 * Auto-capture variant with the progress sweep turned on and no inner disc.
 */
@Preview
@Composable
fun SnapButtonAutoSnapPreview() {
    GalleroSnapButton(
        modifier = Modifier.size(60.dp),
        clickable = true,
        autoCapture = true,
        animateProgress = true,
        innerColor = Color.Red,
        outerColor = Color.Blue,
        onClick = {},
    )
}

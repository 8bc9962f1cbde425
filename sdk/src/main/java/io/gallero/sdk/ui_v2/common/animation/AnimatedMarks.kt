/*
 * Draws a check mark or warning mark inside a circle, driven by one progress value that animates
 * from 0 to 1 over 400 ms. Both public composables give AnimatedMark a factory that takes density,
 * the progress State and the available height and returns the draw lambda. The same progress State
 * also feeds CheckMarkLayerScale for the canvas's graphics layer, so the drawing and the layer
 * follow one timeline.
 */
package io.gallero.sdk.ui_v2.common.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** A check mark in a circle that grows in and draws its stroke once shown ([CheckMarkDrawer]). */
@Composable
fun AnimatedCheckMark(
    modifier: Modifier,
    strokeWidth: Dp,
    circleStrokeWidth: Dp,
    iconColor: Color,
    circleFillColor: Color,
    circleStrokeColor: Color,
) = AnimatedMark(modifier) { density, progress, maxHeight ->
    CheckMarkDrawer(circleFillColor, density, circleStrokeColor, PathMeasure(), progress, iconColor, strokeWidth, maxHeight, circleStrokeWidth)
}

/** A warning mark in a circle that grows in and draws its stroke once shown ([WarningMarkDrawer]). */
@Composable
fun AnimatedWarningMark(
    modifier: Modifier,
    strokeWidth: Dp,
    circleStrokeWidth: Dp,
    iconColor: Color,
    circleFillColor: Color,
    circleStrokeColor: Color,
) = AnimatedMark(modifier) { density, progress, maxHeight ->
    WarningMarkDrawer(density, circleFillColor, circleStrokeColor, PathMeasure(), progress, iconColor, strokeWidth, maxHeight, circleStrokeWidth)
}

/**
 * The drawer is a factory, not the draw lambda itself, so it can be built once per height with the
 * current density.
 */
@Composable
private fun AnimatedMark(
    modifier: Modifier,
    drawer: (Density, State<Float>, Dp) -> (DrawScope) -> Unit,
) {
    // Remembered so the Animatable, and with it the progress, survives recompositions instead of
    // restarting at 0.
    val progress = remember { Animatable(0f) }
    // Keyed on Unit, so the 400 ms animation runs once each time this enters composition.
    LaunchedEffect(Unit) { progress.animateTo(1f, tween(durationMillis = 400)) }
    val density = LocalDensity.current
    BoxWithConstraints(modifier) {
        // Rebuilt only when maxHeight changes. The lambda gets the progress State rather than its
        // value, so each frame reads the current progress without recreating the drawer.
        val onDraw = remember(maxHeight) { drawer(density, progress.asState(), maxHeight) }
        // The canvas fills the box, and the graphics layer reads the same progress State as the
        // drawing.
        Canvas(Modifier.fillMaxSize().graphicsLayer(CheckMarkLayerScale(progress.asState())), onDraw = onDraw)
    }
}

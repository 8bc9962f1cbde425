package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Z-order overlay:
 *  - Draw children first (drawContent) so the outline is ABOVE them.
 *  - Then draw the active outline (if any) in wrapper coordinates.
 */
private class FocusOutlineWrapperContent(
    private val modifier: Modifier,
    private val state: FocusOutlineState,
    private val density: Density,
    private val strokeWidth: Float,
    private val content: @Composable BoxWithConstraintsScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Keyed on state so the same callback survives recomposition; each layout pass stores the
        // wrapper's coordinates on the state.
        val onPositioned = remember(state) {
            { coords: LayoutCoordinates ->
                state.wrapperCoords = coords
            }
        }
        val positioned = modifier.onGloballyPositioned(onPositioned)

        // The active fields are read at draw time, not captured, so the lambda only needs
        // rebuilding when state, density or strokeWidth change.
        val drawOverlay = remember<ContentDrawScope.() -> Unit>(state, density, strokeWidth) {
            {
                // Draw the normal content
                drawContent()

                // Draw the outline ON TOP
                val bounds = state.activeFocusBounds
                val shape = state.activeShape
                val id = state.activeFocusId
                // All three must be set; if any is null, only the children are drawn.
                if (bounds != null && shape != null && id != null) {
                    val padPx = with(density) { state.activePadding.toPx() }
                    // Grows each side by padPx; a 100x40 box with 4px padding becomes 108x48, its
                    // top-left moved by (-4, -4).
                    val inflated = bounds.inflate(padPx)

                    val topLeft = inflated.topLeft
                    // The outline is built at the origin, hence the translate to topLeft.
                    val outline = shape.createOutline(inflated.size, layoutDirection, this@FocusOutlineWrapperContent.density)

                    // use top-left instead of center
                    translate(left = topLeft.x, top = topLeft.y) {
                        // Dark halo slightly wider than the stroke, then the light stroke on top
                        val glowWidth = strokeWidth.dp.toPx() + 2.dp.toPx()
                        // The black stroke goes first. The white one is centred on the same path
                        // and 2dp narrower, so 1dp of black stays visible on each side.
                        drawOutline(
                            outline = outline,
                            color = Color.Black,
                            style = Stroke(width = glowWidth)
                        )
                        drawOutline(
                            outline = outline,
                            color = Color.White,
                            style = Stroke(width = strokeWidth.dp.toPx()),
                        )
                    }
                }
            }
        }
        val drawWithOverlay = positioned.drawWithContent(drawOverlay)

        BoxWithConstraints(modifier = drawWithOverlay) {
            content()
        }
    }
}

/** The focus outline state of the nearest [FocusOutlineWrapper]; null outside one. */
val LocalFocusOutlineState = androidx.compose.runtime.staticCompositionLocalOf<FocusOutlineState?> { null }

/**
 * Draws a white outline (with a dark glow) around the focused element of its content that uses
 * [withFocusOutline], above the content.
 */
@Composable
fun FocusOutlineWrapper(
    modifier: Modifier = Modifier,
    strokeWidth: Float = 2f,
    content: @Composable BoxWithConstraintsScope.() -> Unit,
) {
    val state = remember { FocusOutlineState() }
    val density = androidx.compose.ui.platform.LocalDensity.current
    androidx.compose.runtime.CompositionLocalProvider(LocalFocusOutlineState provides state) {
        FocusOutlineWrapperContent(modifier, state, density, strokeWidth, content)()
    }
}

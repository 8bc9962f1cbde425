/*
 * Draws a finder overlay over a box: a tinted layer covering the whole area with a rounded hole
 * cut out for the finder and an optional outline, plus slots above, inside and below the hole and
 * two full-size layers. The hole's position comes from a mutable Insets state that FinderCoreMath
 * writes. Keyed LaunchedEffects hand it that state, the box constraints, the alignment, the size
 * limits and the safe-area insets so it can recompute. Each inset is converted to dp, and the
 * finder size is the box size minus the two opposite insets. Composition order sets the stacking:
 * canvas and bottomLayer first, then the three slots, then topLayer on top.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets

import io.gallero.sdk.ui.camera.FinderCoreMath

/**
 * Implements the composable function type over BoxWithConstraintsScope, so an instance can be
 * passed directly as BoxWithConstraints content.
 */
internal class GalleroFinderOverlayContent(
    private val finderMathCore: FinderCoreMath,
    private val configuration: IFinderConfiguration,
    private val direction: LayoutDirection,
    private val density: Density
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Each Insets field is used as a distance inward from its own edge. The initial right
        // equals maxWidth and bottom equals maxHeight, so the finder starts at zero size. For
        // example, 1080px wide gives 1080 - 1080 - 0 = 0 until FinderCoreMath writes a value. The
        // value is remembered without keys, so only the first constraints seed it.
        val finderRect = remember {
            mutableStateOf(Insets.of(0, 0, boxScope.constraints.maxWidth, boxScope.constraints.maxHeight))
        }
        // Keyed on the FinderCoreMath instance, so a new instance restarts tracking into the same
        // state. Each write recomposes this function.
        LaunchedEffect(finderMathCore) { finderMathCore.trackFinderCoordinates(finderRect) }
        LaunchedEffect(boxScope.constraints) { finderMathCore.trackConstraints(boxScope) }
        // Only the listed configuration fields restart tracking. Fields such as colors and
        // cornerRadius are read directly while drawing.
        LaunchedEffect(configuration.horizontalAlignment, configuration.verticalAlignment) {
            finderMathCore.trackAlignment(configuration, direction)
        }
        LaunchedEffect(
            configuration.maxWidth,
            configuration.maxHeight,
            configuration.aspectRatio,
            configuration.previewInsets
        ) {
            finderMathCore.trackInsets(density, configuration, direction)
        }
        LaunchedEffect(configuration.safeAreaInsets) {
            finderMathCore.trackSafeAreaInsets(density, configuration, direction)
        }

        val maxHeight = with(density) { boxScope.constraints.maxHeight.toDp() }
        val maxWidth = with(density) { boxScope.constraints.maxWidth.toDp() }
        val topSpace = with(density) { finderRect.value.top.toDp() }
        val bottomSpace = with(density) { finderRect.value.bottom.toDp() }
        val startSpace = with(density) { finderRect.value.left.toDp() }
        val endSpace = with(density) { finderRect.value.right.toDp() }

        // With maxWidth 400dp, startSpace 20dp and endSpace 30dp, the finder is 350dp wide.
        val finderWidth = maxWidth - endSpace - startSpace
        val finderHeight = maxHeight - bottomSpace - topSpace

        Box(modifier = Modifier.fillMaxSize()) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawIntoCanvas { canvas ->
                    val bound = Rect(0f, 0f, size.width, size.height)
                    val paint = Paint()
                    try {
                        // The offscreen layer makes BlendMode.Clear erase only this layer's
                        // pixels. When the layer is restored, the hole is transparent and content
                        // beneath the Canvas shows through.
                        canvas.saveLayer(bound, paint)
                        val finderStart = Offset(startSpace.toPx(), topSpace.toPx())
                        val finderSize = Size(finderWidth.toPx(), finderHeight.toPx())
                        drawRect(
                            configuration.overlayColor,
                            Offset(0f, 0f),
                            Size(size.width, size.height)
                        )
                        // Cut the finder area out of the overlay layer
                        drawRoundRect(
                            color = Color.White,
                            topLeft = finderStart,
                            size = finderSize,
                            cornerRadius = CornerRadius(with(density) { configuration.cornerRadius.toPx() }),
                            blendMode = BlendMode.Clear
                        )

                        // The outline is skipped when its width is zero or its color is fully
                        // transparent. A Stroke is centered on the rect edge, so half of it lies
                        // inside the hole.
                        if (configuration.strokeWidth > 0.dp && configuration.strokeColor.alpha > 0f) {
                            drawRoundRect(
                                color = configuration.strokeColor,
                                topLeft = finderStart,
                                size = finderSize,
                                cornerRadius = CornerRadius(with(density) { configuration.cornerRadius.toPx() }),
                                style = Stroke(width = configuration.strokeWidth.toPx())
                            )
                        }
                    } finally {
                        // Restoring in finally keeps saveLayer and restore balanced even if
                        // drawing throws.
                        canvas.restore()
                    }
                }
            }
            // Receives the finder bounds as absolute left, top, right and bottom in dp.
            configuration.bottomLayer?.invoke(
                DpRect(startSpace, topSpace, maxWidth - endSpace, maxHeight - bottomSpace)
            )
        }
        // Spans from the top safe-area inset down to the finder's top edge. For example, topSpace
        // 120dp with a 24dp inset gives offset 24dp and height 96dp.
        Box(
            modifier = Modifier
                .offset(0.dp, configuration.safeAreaInsets.calculateTopPadding())
                .height(topSpace - configuration.safeAreaInsets.calculateTopPadding())
                .fillMaxWidth()
                .semantics {
                    testTag = "BOTTOM_SLOT_VIEW_FINDER"
                    testTagsAsResourceId = true
                }
        ) {
            configuration.topContent?.invoke()
        }
        // Placed and sized to sit exactly over the cut-out hole.
        Box(
            modifier = Modifier
                .offset(startSpace, topSpace)
                .size(finderWidth, finderHeight)
                .semantics {
                    testTag = "VIEW_FINDER"
                    testTagsAsResourceId = true
                }
        ) {
            configuration.finderContent?.invoke()
        }
        // Starts at the finder's bottom edge and stops short of the bottom safe-area inset. For
        // example, with maxHeight 800dp, topSpace 120dp and finderHeight 500dp, it starts at
        // 620dp. With bottomSpace 180dp and a 30dp inset, its height is 150dp.
        Box(
            modifier = Modifier
                .offset(0.dp, topSpace + finderHeight)
                .fillMaxWidth()
                .height(bottomSpace - configuration.safeAreaInsets.calculateBottomPadding())
                .semantics {
                    testTag = "TOP_SLOT_VIEW_FINDER"
                    testTagsAsResourceId = true
                }
        ) {
            configuration.bottomContent?.invoke()
        }

        // Composed last, so topLayer sits above the overlay and all three slots, and it gets the
        // same finder rect as bottomLayer.
        Box(modifier = Modifier.fillMaxSize()) {
            configuration.topLayer?.invoke(
                DpRect(
                    left = startSpace,
                    top = topSpace,
                    right = maxWidth - endSpace,
                    bottom = maxHeight - bottomSpace
                )
            )
        }
    }
}

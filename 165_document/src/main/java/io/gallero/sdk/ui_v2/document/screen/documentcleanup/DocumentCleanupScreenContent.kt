/*
 * Renders the document cleanup screen as a content lambda for a BoxWithConstraints, stacking a top
 * bar and a brush-drawable image over a toolbar and an intro dialog. All screen state arrives as
 * caller-owned State holders, and the class both reads and writes them. The toolbar measures
 * itself after placement and writes its size into bottomBarHeight or bottomBarWidth, which the
 * content Column reads back as padding so the image stays clear of the toolbar. The slider and
 * image-transform flags decide when the brush indicator appears, and isInProcessing disables
 * drawing and the undo, redo and reset actions.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseInBounce
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.document.components.MaskDrawableImage
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import io.gallero.sdk.ui_v2.document.screen.review.rememberZoomableState

/**
 * Implements the composable function type with a BoxWithConstraintsScope receiver, so an instance
 * can be passed directly as box content. Every State and MutableState field is owned by the
 * caller; this class only mutates the bar sizes, the two activity flags and the two brush radii.
 */
internal class DocumentCleanupScreenContent(
    private val viewModel: DocumentCleanupViewModel,
    private val bottomBarHeight: MutableState<Dp>,
    private val bottomBarWidth: MutableState<Dp>,
    private val isVerticalLayout: Boolean,
    private val canUndo: State<Boolean>,
    private val isInProcessing: State<Boolean>,
    private val canRedo: State<Boolean>,
    private val brushRadius: MutableFloatState,
    private val showIntroDialog: State<Boolean>,
    private val onIntroDialogDismiss: () -> Unit,
    private val galleroLocalTopBar: GalleroLocalTopBar,
    private val canvasBitmap: Bitmap?,
    private val isSliderBeingModified: MutableState<Boolean>,
    private val isImageBeingTransformed: MutableState<Boolean>,
    private val brushIndicatorRadius: MutableFloatState,
    private val canReset: State<Boolean>,
) : @Composable BoxWithConstraintsScope.() -> Unit {

    /**
     * The scope arrives as an explicit parameter because of the function type with receiver, and
     * `with` brings it into scope so that `align` below resolves against the enclosing box.
     */
    @Composable
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) =
        with(boxWithConstraintsScope) {
            // The padding values come from the toolbar's last onPlaced callback. They start at
            // whatever the caller initialised and trigger a recomposition once the toolbar writes
            // its measured size.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(viewModel.config.backgroundColor.colorOrPalette())
                    .padding(end = bottomBarWidth.value, bottom = bottomBarHeight.value),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Top bar
                TopBar(
                    galleroLocalTopBar,
                    onCloseConfirmation = viewModel::tryFinish,
                )

                // Content
                val stroke = remember { viewModel.config.stroke }
                // The weight gives this box all the height left after the TopBar. Because
                // clipToBounds comes before the 24dp padding, a zoomed image is clipped at the box
                // edge rather than at the inset area.
                Box(
                    modifier = Modifier
                        .weight(1F)
                        .fillMaxWidth()
                        .clipToBounds()
                        .padding(24.dp)
                        .safeContentArea(false, true, false, !isVerticalLayout),
                    contentAlignment = Alignment.Center
                ) {
                    // When there is no bitmap, no image is drawn, but the brush indicator overlay
                    // can still appear.
                    canvasBitmap?.let {
                        // The zoom state is remembered inside the null check, so it is discarded
                        // whenever the bitmap becomes null and is recreated fresh when a bitmap
                        // returns.
                        val zoomableState = rememberZoomableState(maxScale = 5F)
                        // The stroke was remembered without keys, so config stroke changes after
                        // the first composition are not picked up here. Drawing is disabled while
                        // processing, and the transform callback feeds the flag that shows the
                        // indicator.
                        MaskDrawableImage(
                            modifier = Modifier.fillMaxSize(),
                            bitmap = canvasBitmap,
                            enabled = !isInProcessing.value,
                            zoomableState = zoomableState,
                            brushRadius = brushRadius.floatValue.dp,
                            brushColor = stroke.color.colorOrPalette()
                                .copy(alpha = stroke.indicator.opacity.toFloat()),
                            onImageTransforming = { isTransforming ->
                                isImageBeingTransformed.value = isTransforming
                            },
                            onDrawMove = viewModel::onDrawMove,
                        )
                    }

                    // The exit delay makes the indicator linger after both flags clear: it starts
                    // hiding 100ms later and finishes after 170ms. Entry takes 70ms with no delay.
                    AnimatedVisibility(
                        visible = isSliderBeingModified.value || isImageBeingTransformed.value,
                        modifier = Modifier,
                        enter = scaleIn(
                            animationSpec = tween(
                                durationMillis = 70,
                                delayMillis = 0,
                                easing = EaseInBounce
                            )
                        ) + fadeIn(
                            animationSpec = tween(
                                durationMillis = 70
                            )
                        ),
                        exit = scaleOut(
                            animationSpec = tween(
                                durationMillis = 70,
                                delayMillis = 100,
                                easing = EaseInBounce
                            )
                        ) + fadeOut(
                            animationSpec = tween(
                                durationMillis = 70,
                                delayMillis = 100,
                            )
                        ),
                        label = "BrushIndicatorVisibility"
                    ) { BrushIndicatorContent(brushIndicatorRadius, stroke) }
                }
            }
            // In a vertical layout the toolbar spans the bottom edge; otherwise it fills the
            // height at the end edge. Undo, redo and reset are enabled only when their state is
            // true and no processing is running. The indicator radius callback updates only the
            // preview, while onBrushRadiusChange also sets the drawing radius so both stay in
            // step.
            DocumentCleanupToolBar(
                modifier = Modifier
                    .align(if (isVerticalLayout) Alignment.BottomCenter else Alignment.CenterEnd)
                    .then(if (isVerticalLayout) Modifier.fillMaxWidth() else Modifier.fillMaxHeight())
                    .background(viewModel.toolbarBackground.colorOrPalette())
                    .safeContentArea(
                        !isVerticalLayout,
                        isVerticalLayout,
                        false,
                        !isVerticalLayout
                    )
                    .run {
                        // Density is read here in composition because the onPlaced lambda is not
                        // composable and cannot read composition locals.
                        val density = LocalDensity.current
                        // Sizes arrive in pixels and are converted to dp. Only one dimension is
                        // kept, and the other is reset to zero, so a layout switch clears the
                        // stale padding.
                        onPlaced {
                            if (isVerticalLayout) {
                                // For example, a toolbar 168px tall at density 2.0 gives 84dp of
                                // bottom padding.
                                bottomBarHeight.value = with(density) { it.size.height.toDp() }
                                bottomBarWidth.value = 0.dp
                            } else {
                                bottomBarWidth.value = with(density) { it.size.width.toDp() }
                                bottomBarHeight.value = 0.dp
                            }
                        }
                    },
                config = viewModel.config.toolbar,
                // The toolbar is laid out vertically along the side when the screen layout is not vertical
                isVertical = !isVerticalLayout,
                canUndo = canUndo.value && !isInProcessing.value,
                canRedo = canRedo.value && !isInProcessing.value,
                canReset = canReset.value && !isInProcessing.value,
                brushRadius = brushRadius.floatValue,
                onUndo = { viewModel.undo() },
                onRedo = { viewModel.redo() },
                onReset = { viewModel.reset() },
                onSliderModifying = { isModifying ->
                    isSliderBeingModified.value = isModifying
                },
                onBrushRadiusIndicatorChange = { brushIndicatorRadius.floatValue = it.toFloat() },
                onBrushRadiusChange =
                    {
                        brushRadius.floatValue = it.toFloat()
                        brushIndicatorRadius.floatValue = it.toFloat()
                    }
            )

            // Visibility follows the caller's show state, and dismissal is passed to the caller's
            // callback; this class never changes showIntroDialog itself.
            DocumentCleanupIntroductionDialog(
                show = showIntroDialog,
                config = viewModel.config.introduction,
                onDismiss = onIntroDialogDismiss,
            )
        }
}

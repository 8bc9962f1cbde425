/*
 * Builds the document cleanup screen. It turns the view model's flows (edits, result image,
 * intro-dialog flag, progress, undo/redo availability) into Compose State and builds a top bar
 * whose confirm action shows a fading spinner while work is running. The screen keeps the brush
 * size and gesture flags as local remembered state and hands all of it to
 * DocumentCleanupScreenContent inside a full-size focus wrapper. The layout's orientation comes
 * from the measured constraints, and the system back press is passed to the view model.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.components.FocusOutlineWrapper
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar

private const val brushAnimationDuration = 70

@Composable
fun DocumentCleanupScreen(
    modifier: Modifier = Modifier,
    viewModel: DocumentCleanupViewModel,
    paddingValues: PaddingValues = PaddingValues(),
) {
    // collectAsState subscribes to each flow while the screen is in composition, so every read of
    // .value below stays in step with the view model.
    val canReset: State<Boolean> = viewModel.hasEdits.collectAsState()
    val resultImageState: State<Bitmap?> = viewModel.resultImage.collectAsState()
    val introDialogState: State<Boolean> = viewModel.showIntroductionDialog.collectAsState()
    // The dialog shows only when the flag is set and a result image exists, so it never opens over
    // an empty canvas. derivedStateOf makes readers recompose only when this combined Boolean
    // flips.
    val showIntroDialog: State<Boolean> = remember {
        derivedStateOf { introDialogState.value && resultImageState.value != null }
    }
    // Reading the bitmap here recomposes this whole screen whenever the image changes. It is null
    // until the view model publishes a result.
    val canvasBitmap = resultImageState.value
    // The lambda is keyed on viewModel, so it keeps the same identity across recompositions and
    // children that take it are not invalidated without need.
    val onIntroDialogDismiss = remember(viewModel) { { viewModel.onCleanupIntroductionDismissed() } }
    val isInProcessing: State<Boolean> = viewModel.progress.collectAsState()
    val canUndo: State<Boolean> = viewModel.canUndo.collectAsState()
    val canRedo: State<Boolean> = viewModel.canRedo.collectAsState()
    // The top bar is created once, with no key. Title and back button are lambdas, so config
    // values are read when the bar renders, not when it is built.
    val galleroLocalTopBar = remember {
        GalleroLocalTopBar(
            title = { viewModel.config.topBarTitle },
            backButton = { viewModel.config.topBarBackButton },
            onBackClicked = { _, _ -> },
            background = viewModel.topBarBackground,
        ) {
            // The content lambda collects progress itself, so only the bar recomposes when
            // processing starts or stops.
            val progress = viewModel.progress.collectAsState().value
            // The alpha eases between 0 and 1 over 250 ms; applying it through graphicsLayer
            // changes only drawing, not layout.
            val progressAlpha: State<Float> = animateFloatAsState(
                targetValue = if (progress) 1f else 0f,
                animationSpec = tween(
                    durationMillis = 250,
                ),
                label = "progressAlpha",
            )

            if (viewModel.config.topBarConfirmButton.visible) {
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The spinner is placed first in the centered Box, so the confirm control is
                    // drawn over it.
                    val indicatorColor = paletteColor { it.sbColorOnPrimary }
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp)
                            .graphicsLayer(alpha = progressAlpha.value),
                        color = indicatorColor,
                        strokeWidth = 2.dp,
                    )
                    val accessibilityDescription = textValue(viewModel.config.topBarConfirmButton.accessibilityDescription)
                    // The icon path forces LocalContentAlpha to 1 so the icon is not dimmed by an
                    // inherited alpha. The text path instead disables the button while progress is
                    // true.
                    if (viewModel.config.topBarConfirmButton.foreground.iconVisible) {
                        CompositionLocalProvider(LocalContentAlpha provides 1f) {
                            DocumentCleanupTopBarContent(
                                accessibilityDescription = accessibilityDescription,
                                progressAlpha = progressAlpha,
                                viewModel = viewModel,
                                progress = progress,
                            )
                        }
                    } else {
                        GalleroButton(
                            modifier = Modifier.semantics {
                                // Gives screen readers the configured description and a Button
                                // role for the text-only confirm control.
                                contentDescription = accessibilityDescription
                                role = Role.Button
                            },
                            button = viewModel.config.topBarConfirmButton,
                            enabled = !progress,
                            onClick = viewModel::confirmCleanupAction,
                            textStyle = LocalGalleroTheme.current.typography.h3,
                        )
                    }
                }
            }
        }
    }
    // Initial brush size sits at 20% of the slider's range.
    val brushRadius: MutableFloatState = remember {
        val strokeSizeSlider = viewModel.config.toolbar.strokeSizeSlider
        // For example, with min 4 and max 44 this gives 4 + 40 × 0.2 = 12.
        mutableFloatStateOf(
            strokeSizeSlider.minStrokeSize + (strokeSizeSlider.maxStrokeSize - strokeSizeSlider.minStrokeSize) * .2f
        )
    }
    // This is its own state, seeded once from the brush radius; later changes to brushRadius do
    // not copy into it automatically.
    val brushIndicatorRadius: MutableFloatState = remember { mutableFloatStateOf(brushRadius.floatValue) }
    // These flags are owned here and passed down as MutableState, so the content can set them and
    // other content code can read them.
    val isSliderBeingModified = remember { mutableStateOf(false) }
    val isImageBeingTransformed = remember { mutableStateOf(false) }
    // Always enabled, so every system back press goes to goBack instead of the default back
    // behavior.
    BackHandler(true) { viewModel.goBack() }

    BoxWithConstraints(modifier = modifier.padding(paddingValues)) {
        // These are pixel values from the incoming constraints, already reduced by paddingValues.
        val widthPx = constraints.maxWidth
        val heightPx = constraints.maxHeight
        // A square area counts as vertical, for example 1080 × 1080. A 1920 × 1080 area is
        // horizontal.
        val isVerticalLayout = heightPx >= widthPx

        // These start at 0.dp and are passed as mutable state, so the content can write bar sizes
        // back. They are remembered inside this scope and survive recomposition.
        val bottomBarHeight: MutableState<Dp> = remember { mutableStateOf(0.dp) }
        val bottomBarWidth: MutableState<Dp> = remember { mutableStateOf(0.dp) }

        FocusOutlineWrapper(
            modifier = Modifier.fillMaxSize(),
        ) {
            DocumentCleanupScreenContent(
                viewModel = viewModel,
                bottomBarHeight = bottomBarHeight,
                bottomBarWidth = bottomBarWidth,

                isVerticalLayout = isVerticalLayout,
                canUndo = canUndo,
                isInProcessing = isInProcessing,
                canRedo = canRedo,
                brushRadius = brushRadius,
                showIntroDialog = showIntroDialog,
                onIntroDialogDismiss = onIntroDialogDismiss,
                galleroLocalTopBar = galleroLocalTopBar,
                canvasBitmap = canvasBitmap,
                isSliderBeingModified = isSliderBeingModified,
                isImageBeingTransformed = isImageBeingTransformed,
                brushIndicatorRadius = brushIndicatorRadius,
                canReset = canReset,
            )
        }
    }
}

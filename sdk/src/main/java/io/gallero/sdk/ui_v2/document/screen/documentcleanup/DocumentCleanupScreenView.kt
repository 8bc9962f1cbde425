/*
 * Draws the cleanup screen from the view model's state flows and sends its clicks and strokes back
 * to it. A drag on the image is collected as a list of touch points. At the end of the drag,
 * strokeMask maps those points from the view's coordinates into the image's pixels and draws a
 * black-and-white mask, which goes to onNewMask. The brush radius lives only in this composable's
 * state: the slider sets it in dp, and it becomes pixels at each drag end. While progress is set,
 * the confirm and toolbar buttons are disabled and drawing is off, but back stays enabled.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupIntroductionItem

/**
 * The cleanup screen as the `DocumentCleanupHostView` calls it: the top bar (cancel goes back, confirm applies the
 * cleanup), the page's current image on which a drawn stroke becomes the mask the cleanup erases, the toolbar's undo,
 * redo and reset buttons with the stroke size slider, and the introduction while it is due, as the configuration
 * ([DocumentCleanupViewModel.config]) styles them. The decompiled screen (`DocumentCleanupScreen.2`–`.7`,
 * `DocumentCleanupScreenContent`) is not built: it calls a top bar, slider and view model members that exist
 * nowhere.
 */
@Composable
fun DocumentCleanupScreen(
    modifier: Modifier = Modifier,
    viewModel: DocumentCleanupViewModel,
    paddingValues: PaddingValues = PaddingValues(),
) {
    val config = viewModel.config
    // Each collectAsState makes the screen recompose when that flow emits. The bitmap is nullable,
    // and nothing is drawn in the image area while it is null.
    val bitmap = viewModel.resultImage.collectAsState().value
    val progress = viewModel.progress.collectAsState().value
    val canUndo = viewModel.canUndo.collectAsState().value
    val canRedo = viewModel.canRedo.collectAsState().value
    val hasEdits = viewModel.hasEdits.collectAsState().value
    // The introduction is held back until a result image exists, even if the view model's flag is
    // already set.
    val showIntroduction = viewModel.showIntroductionDialog.collectAsState().value && bitmap != null
    val slider = config.toolbar.strokeSizeSlider
    // Initial brush size sits at 20% of the slider's range (as the screen sets it).
    val brushRadius = remember {
        // With a range of 10 to 60, the start is 10 + 50 * 0.2 = 20. The state is remembered
        // without keys, so a later change of the slider's range does not reset it.
        mutableFloatStateOf(slider.minStrokeSize + (slider.maxStrokeSize - slider.minStrokeSize) * .2f)
    }
    // System back is always intercepted and takes the same path as the top bar's back button.
    BackHandler(true) { viewModel.goBack() }

    Column(modifier.padding(paddingValues).background(config.backgroundColor.colorOrPalette())) {
        Row(
            Modifier.fillMaxWidth().background(viewModel.topBarBackground.colorOrPalette()).padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back is enabled even while progress is set, unlike confirm.
            TopBarButton(config.topBarBackButton, true) { viewModel.goBack() }
            if (config.topBarTitle.visible) {
                Text(config.topBarTitle.textValue(), color = config.topBarTitle.color.colorOrPalette(), modifier = Modifier.weight(1f))
            }
            TopBarButton(config.topBarConfirmButton, !progress) { viewModel.onConfirmClicked() }
        }
        // The weight gives the image all the height left between the two bars.
        Box(Modifier.weight(1f).fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
            if (bitmap != null) {
                // Density is read during composition so the drag end can turn the slider's dp
                // radius into pixels.
                val density = androidx.compose.ui.platform.LocalDensity.current
                Image(
                    bitmap.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize().pointerInput(bitmap, progress) {
                        // While progress is set, this block ends at once and no drag is handled
                        // until the keys change.
                        if (progress) return@pointerInput
                        // The stroke is cleared at every drag start, so each mask holds exactly
                        // one stroke.
                        val stroke = mutableListOf<Offset>()
                        // A drag starts only after touch slop, so a tap draws nothing. No
                        // onDragCancel is given, so a cancelled drag sends no mask. At the drag
                        // end, size is the Image's size in pixels, and the radius is read from the
                        // slider's value at that moment.
                        detectDragGestures(
                            onDragStart = { stroke.clear(); stroke.add(it) },
                            onDrag = { change, _ -> stroke.add(change.position) },
                            onDragEnd = {
                                val radiusPx = with(density) { brushRadius.floatValue.dp.toPx() }
                                viewModel.onNewMask(strokeMask(bitmap, size, stroke.toList(), radiusPx))
                            },
                        )
                    },
                )
            }
        }
        Row(
            Modifier.fillMaxWidth().background(viewModel.toolbarBackground.colorOrPalette()).padding(8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Undo, redo and reset follow the view model's flags and are also disabled while
            // progress is set.
            ToolbarButton(config.toolbar.undoButton, canUndo && !progress) { viewModel.onUndoClicked() }
            ToolbarButton(config.toolbar.redoButton, canRedo && !progress) { viewModel.onRedoClicked() }
            ToolbarButton(config.toolbar.resetButton, hasEdits && !progress) { viewModel.onResetClicked() }
            // When the slider is hidden, the brush keeps its initial radius.
            if (slider.visible) {
                Slider(
                    value = brushRadius.floatValue,
                    onValueChange = { brushRadius.floatValue = it },
                    valueRange = slider.minStrokeSize.toFloat()..slider.maxStrokeSize.toFloat(),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
    // The introduction is a second full-size Column emitted after the screen's Column. Its close
    // button is the only control it wires.
    if (showIntroduction) {
        val introduction = config.introduction
        Column(
            Modifier.fillMaxSize().background(introduction.backgroundColor.colorOrPalette()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(introduction.title.textValue(), color = introduction.title.color.colorOrPalette())
            IntroductionItem(introduction.draw)
            IntroductionItem(introduction.pinch)
            IntroductionItem(introduction.move)
            TopBarButton(introduction.closeButton, true) { viewModel.onCleanupIntroductionDismissed() }
        }
    }
}

/**
 * The mask of one stroke: white where the brush of [radiusPx] went over the image shown in [viewSize] (fitted and
 * centred, as `ContentScale.Fit` shows it), black elsewhere, in the image's own pixels.
 */
internal fun strokeMask(image: Bitmap, viewSize: IntSize, stroke: List<Offset>, radiusPx: Float): Bitmap {
    // ContentScale.Fit uses the smaller ratio. For a 1080x1500 view and a 2000x3000 image, the
    // ratios are 0.54 and 0.5, so scale is 0.5. The shown image is then 1000x1500, left is (1080 -
    // 1000) / 2 = 40, and top is 0.
    val scale = minOf(viewSize.width.toFloat() / image.width, viewSize.height.toFloat() / image.height)
    val left = (viewSize.width - image.width * scale) / 2f
    val top = (viewSize.height - image.height * scale) / 2f
    // The mask has the image's size, not the view's, so it lines up pixel for pixel with the
    // image.
    val mask = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(mask)
    // Black marks pixels to keep. Only the white stroke marks the area to erase.
    canvas.drawColor(Color.BLACK)
    val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        // The brush diameter in screen pixels is divided by scale to give image pixels. A radius
        // of 20 px at scale 0.5 gives a stroke 80 image pixels wide.
        strokeWidth = 2f * radiusPx / scale
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    // Each point is mapped back through the fit. With the numbers above, view point (540, 750)
    // becomes ((540 - 40) / 0.5, 750 / 0.5) = (1000, 1500). Points in the letterbox land outside
    // the bitmap and are clipped by the canvas.
    val points = stroke.map { Offset((it.x - left) / scale, (it.y - top) / scale) }
    val path = android.graphics.Path()
    // The first point starts the path and the rest are joined by straight segments. An empty
    // stroke leaves the path empty and the mask all black.
    points.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
    // A one-point path has zero length and would draw nothing. The half-pixel segment with round
    // caps makes it a dot of the brush's width.
    if (points.size == 1) path.lineTo(points[0].x + 0.5f, points[0].y)
    canvas.drawPath(path, paint)
    return mask
}

/**
 * Stacks an introduction item's title above its content, each in its own colour.
 */
@Composable
private fun IntroductionItem(item: DocumentCleanupIntroductionItem) {
    Column {
        Text(item.title.textValue(), color = item.title.color.colorOrPalette())
        Text(item.content.textValue(), color = item.content.color.colorOrPalette())
    }
}

/**
 * An invisible button returns before emitting anything, so it takes no space in the row.
 */
@Composable
private fun TopBarButton(button: ButtonConfiguration, enabled: Boolean, onClick: () -> Unit) {
    if (!button.visible) return
    TextButton(onClick = onClick, enabled = enabled) { Text(button.textValue(), color = button.foreground.color.colorOrPalette()) }
}

/**
 * Unlike TopBarButton, the label and its colour come from the button's title.
 */
@Composable
private fun ToolbarButton(button: BarButtonConfiguration, enabled: Boolean, onClick: () -> Unit) {
    if (!button.visible) return
    TextButton(onClick = onClick, enabled = enabled) { Text(button.title.textValue(), color = button.title.color.colorOrPalette()) }
}

/*
 * Lays out a vertical cleanup toolbar as a Row of two columns. The first column holds reset at the
 * top, with redo and undo pushed to the bottom by a weighted spacer. The second column appears
 * only when the stroke-size slider is configured visible, and it holds a title, optional plus and
 * minus buttons and a vertical slider. Every stroke value from the slider, its touch tracking or
 * the buttons is rounded and clamped to minStroke..maxStroke before it reaches a callback. The
 * composable keeps no stroke state of its own beyond a remembered Job holder and scope that both
 * buttons share.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.DynamicVerticalSlider
import io.gallero.sdk.ui_v2.common.components.GalleroBarButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupToolbarConfiguration
import kotlinx.coroutines.Job
import kotlin.math.roundToInt

// Vertical toolbar with the reset, redo, undo and stroke-size controls.
@Composable
private fun DocumentCleanupToolBarVertical(
    modifier: Modifier,
    resetEnabled: Boolean,
    config: DocumentCleanupToolbarConfiguration,
    onResetClicked: () -> Unit,
    redoEnabled: Boolean,
    onRedoClicked: () -> Unit,
    undoEnabled: Boolean,
    onUndoClicked: () -> Unit,
    onSliderTouched: (Boolean) -> Unit,
    onSliderTouchPositionChange: (Int) -> Unit,
    strokeSize: Float,
    minStroke: Int,
    maxStroke: Int,
    onStrokeSizeChange: (Int) -> Unit,
) {
    // Both descriptions are resolved once per composition so the semantics lambdas further down
    // capture plain values.
    val increaseStrokeSizeButtonDescription = textValue(config.increaseStrokeSizeButton.accessibilityDescription)
    val decreaseStrokeSizeButtonDescription = textValue(config.decreaseStrokeSizeButton.accessibilityDescription)

    // Remembered per bounds and callback, so the slider gets the same lambda across recompositions
    // until one of them changes. With range 2..20, a progress of 7.6 rounds to 8, and a progress
    // of 25.2 rounds to 25 and is clamped to 20.
    val onSliderValueChange: (Float) -> Unit =
        remember(minStroke, maxStroke, onStrokeSizeChange) {
            { progress: Float ->
                onStrokeSizeChange(progress.roundToInt().coerceIn(minStroke, maxStroke))
            }
        }
    // Touch-position reports get the same round-then-clamp treatment as value changes, but go to
    // the separate position callback. With minStroke 2, a position of 1.4 rounds to 1 and is
    // lifted to 2.
    val onSliderTouchPositionChange1: (Float) -> Unit =
        remember(onSliderTouchPositionChange, minStroke, maxStroke) {
            { progress: Float -> onSliderTouchPositionChange(progress.roundToInt().coerceIn(minStroke, maxStroke)) }
        }
    // The scope is tied to this composable's lifetime and is passed to processSliderButtonClick on
    // every plus or minus click.
    val scope = rememberCoroutineScope()
    // One holder shared by the increase and decrease buttons and kept across recompositions, so
    // consecutive clicks on either button see the same Job slot.
    val cancelJob: MutableState<Job?> = remember { mutableStateOf(null) }
    // The whole toolbar is capped at the bottom bar's maximum height, and both columns start from
    // the top edge.
    Row(
        modifier = modifier.heightIn(max = Constants.Ui.bottomBarMaxSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // fillMaxHeight gives this column a definite height; without it the weighted spacer below
        // would have no room to take, and redo and undo would sit directly under reset.
        Column(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Minimum width and height both use buttonMinHeight, giving a square target, and zero
            // content padding lets the icon set the size beyond that minimum.
            GalleroBarButton(
                modifier = Modifier.defaultMinSize(
                    minWidth = Constants.Ui.buttonMinHeight,
                    minHeight = Constants.Ui.buttonMinHeight,
                ),
                buttonConfig = config.resetButton,
                icon = painterResource(R.drawable.ic_reset_document_cleanup),
                enabled = resetEnabled,
                contentPadding = PaddingValues(0.dp, 0.dp),
                onClick = onResetClicked,
            )
            // Takes all leftover height in the column, so reset stays at the top and the redo and
            // undo group is pushed to the bottom.
            Spacer(Modifier.weight(1f))
            // Wraps the redo and undo pair so the spacer above treats them as one block; redo is
            // stacked above undo.
            Column(
                modifier =
                    Modifier
                        .wrapContentSize(),
                horizontalAlignment = Alignment.Start,
            ) {
                GalleroBarButton(
                    modifier =
                        Modifier.defaultMinSize(
                            minWidth = Constants.Ui.buttonMinHeight,
                            minHeight = Constants.Ui.buttonMinHeight,
                        ),
                    buttonConfig = config.redoButton,
                    icon = painterResource(R.drawable.ic_redo_document_cleanup_stroke),
                    enabled = redoEnabled,
                    contentPadding = PaddingValues(0.dp, 0.dp),
                    onClick = onRedoClicked,
                )
                GalleroBarButton(
                    modifier = Modifier.defaultMinSize(
                        minWidth = Constants.Ui.buttonMinHeight,
                        minHeight = Constants.Ui.buttonMinHeight,
                    ),
                    buttonConfig = config.undoButton,
                    icon = painterResource(R.drawable.ic_undo_document_cleanup_stroke),
                    enabled = undoEnabled,
                    contentPadding = PaddingValues(0.dp, 0.dp),
                    onClick = onUndoClicked,
                )
            }
        }

        // When the slider is hidden, the whole column is skipped, including the plus and minus
        // buttons, even if those are configured visible.
        if (config.strokeSizeSlider.visible) {
            Column(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .widthIn(max = 72.dp)
                        .padding(horizontal = 8.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title is limited to two lines and centred, and the column's 72dp maximum
                // width is what forces wrapping.
                Text(
                    text = textValue(config.strokeSizeSlider.title),
                    modifier = Modifier.wrapContentSize(),
                    color = config.strokeSizeSlider.title.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = LocalGalleroTheme.current.typography.caption1,
                )

                Spacer(Modifier.height(16.dp))
                // The increase button sits above the slider, matching a vertical slider whose
                // larger values are at the top.
                if (config.increaseStrokeSizeButton.visible) {
                    // The click rounds strokeSize + 1: a value of 5.4 becomes 6.4 and then 6. It
                    // reports that value, then flags the slider as touched before passing the
                    // shared Job holder and scope on. It is disabled once strokeSize reaches
                    // maxStroke, so with max 20 a value of 19.6 still allows one click that lands
                    // on 20.
                    IconButton(
                        onClick = {
                            val newValue = (strokeSize + 1).roundToInt().coerceIn(minStroke, maxStroke)
                            onStrokeSizeChange(newValue)
                            onSliderTouched(true)
                            processSliderButtonClick(cancelJob, scope, onSliderTouched)
                        },
                        modifier =
                            Modifier
                                .semantics(
                                    mergeDescendants = true,
                                    properties = { contentDescription = increaseStrokeSizeButtonDescription },
                                )
                                .size(24.dp),
                        enabled = strokeSize < maxStroke,
                    ) {
                        // The null description avoids a duplicate announcement, because the merged
                        // semantics on the IconButton already carry the configured description.
                        Icon(
                            painter = painterResource(R.drawable.ic_add_24px),
                            contentDescription = null,
                            tint = config.increaseStrokeSizeButton.color.colorOrPalette(),
                        )
                    }

                    Spacer(Modifier.width(8.dp))
                }
                // The slider and its touch modifier use the same float range built from the
                // integer bounds. weight(1f) lets the slider fill whatever height the title and
                // buttons leave in the column.
                DynamicVerticalSlider(
                    value = strokeSize,
                    onValueChange = onSliderValueChange,
                    valueRange = minStroke.toFloat()..maxStroke.toFloat(),
                    modifier =
                        Modifier
                            .brushSizeSliderTouchInput(
                                minStroke.toFloat()..maxStroke.toFloat(),
                                true,
                                onSliderTouched,
                                onSliderTouchPositionChange1,
                            )
                            .weight(1f)
                            .width(24.dp),
                    width = 24.dp,
                    colors = SliderDefaults.colors(
                        thumbColor = paletteColor { it.sbColorPrimary },
                        activeTrackColor = paletteColor { it.sbColorPrimary },
                        inactiveTrackColor = paletteColor { it.sbColorOnSurfaceVariant }.copy(alpha = 0.4f),
                    ),
                )

                if (config.decreaseStrokeSizeButton.visible) {
                    Spacer(Modifier.width(8.dp))
                    // Mirrors the increase button: with a value of 5.6, subtracting 1 gives 4.6,
                    // which rounds to 5 and is clamped to at least minStroke. The button is
                    // enabled only while strokeSize is above minStroke.
                    IconButton(
                        onClick = {
                            val newValue = (strokeSize - 1).roundToInt().coerceIn(minStroke, maxStroke)
                            onStrokeSizeChange(newValue)
                            onSliderTouched(true)
                            processSliderButtonClick(cancelJob, scope, onSliderTouched)
                        },
                        modifier =
                            Modifier
                                .semantics(
                                    mergeDescendants = true,
                                    properties = { contentDescription = decreaseStrokeSizeButtonDescription },
                                )
                                .size(24.dp),
                        enabled = strokeSize > minStroke,
                    ) {
                        // The tint comes from the decrease button's configured colour and is
                        // resolved through colorOrPalette.
                        Icon(
                            painter = painterResource(R.drawable.ic_remove_24px),
                            contentDescription = null,
                            modifier = Modifier,
                            tint = config.decreaseStrokeSizeButton.color.colorOrPalette(),
                        )
                    }
                }
            }
        }
    }
}

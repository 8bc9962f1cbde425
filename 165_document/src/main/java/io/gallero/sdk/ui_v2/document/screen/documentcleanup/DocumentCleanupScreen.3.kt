/*
 * Draws a cleanup toolbar in horizontal form: a row with undo and redo on the left and reset on
 * the right, then an optional stroke-size section with a title, minus button, slider and plus
 * button. Every stroke value sent to the caller is an Int rounded from the Float slider scale and
 * clamped to [minStroke, maxStroke]. The toolbar keeps no stroke state of its own: strokeSize
 * comes in, and changes go out through onStrokeSizeChange, so the caller must feed the new value
 * back for the slider to move. The two step buttons share one remembered Job slot and coroutine
 * scope, which are passed to processSliderButtonClick together with onSliderTouched.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.GalleroBarButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupToolbarConfiguration
import kotlin.math.roundToInt
import kotlinx.coroutines.Job

/**
 * Reads labels, visibility and colors from config through with(config), and sends each user action
 * to its callback. The enabled flags come from the caller.
 */
@Composable
private fun DocumentCleanupToolBarHorizontal(
    modifier: Modifier,
    undoEnabled: Boolean,
    config: DocumentCleanupToolbarConfiguration,
    onUndoClicked: () -> Unit,
    redoEnabled: Boolean,
    onRedoClicked: () -> Unit,
    resetEnabled: Boolean,
    onResetClicked: () -> Unit,
    onSliderTouched: (Boolean) -> Unit,
    onSliderTouchPositionChange: (Int) -> Unit,
    strokeSize: Float,
    minStroke: Int,
    maxStroke: Int,
    onStrokeSizeChange: (Int) -> Unit,
) {

    with(config) {
        val increaseStrokeSizeButtonDescription = increaseStrokeSizeButton.accessibilityDescription.textValue()
        val decreaseStrokeSizeButtonDescription = decreaseStrokeSizeButton.accessibilityDescription.textValue()
        // The slider's Float is rounded and then clamped, so with minStroke 1 and maxStroke 20, a
        // drag value of 7.6 sends 8. The lambda is remembered with the bounds and callback as
        // keys, so it is rebuilt whenever any of them changes.
        val onSliderValueChange = remember(minStroke, maxStroke, onStrokeSizeChange) {
            { value: Float -> onStrokeSizeChange(value.roundToInt().coerceIn(minStroke, maxStroke)) }
        }
        // Does the same round-and-clamp for the touch-position callback that the touch-input
        // modifier on the slider uses. Positions therefore reach the caller as Ints in the same
        // range as stroke sizes.
        val onSliderTouchPositionChangeConverted = remember(onSliderTouchPositionChange, minStroke, maxStroke) {
            { value: Float -> onSliderTouchPositionChange(value.roundToInt().coerceIn(minStroke, maxStroke)) }
        }
        val scope = rememberCoroutineScope()
        // One holder serves both step buttons, so a click on either one hands
        // processSliderButtonClick the same Job slot. The holder survives recomposition through
        // remember.
        val cancelJob = remember { mutableStateOf<Job?>(null) }

        // Caps the whole toolbar at Constants.Ui.bottomBarMaxSize wide, even when the modifier
        // passed in allows more.
        Column(
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .widthIn(max = Constants.Ui.bottomBarMaxSize),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the undo/redo group to the start and the reset button to the end
            // of the full-width row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Uses buttonMinHeight for both minimum width and minimum height, which gives
                    // every bar button a square minimum touch area. Content padding is zero.
                    GalleroBarButton(
                        modifier = Modifier.defaultMinSize(
                            minWidth = Constants.Ui.buttonMinHeight,
                            minHeight = Constants.Ui.buttonMinHeight
                        ),
                        undoButton,
                        painterResource(id = R.drawable.ic_undo_document_cleanup_stroke),
                        enabled = undoEnabled,
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                        onTap = onUndoClicked
                    )
                    GalleroBarButton(
                        modifier = Modifier.defaultMinSize(
                            minWidth = Constants.Ui.buttonMinHeight,
                            minHeight = Constants.Ui.buttonMinHeight
                        ),
                        redoButton,
                        painterResource(id = R.drawable.ic_redo_document_cleanup_stroke),
                        enabled = redoEnabled,
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                        onTap = onRedoClicked
                    )
                }
                GalleroBarButton(
                    modifier = Modifier.defaultMinSize(
                        minWidth = Constants.Ui.buttonMinHeight,
                        minHeight = Constants.Ui.buttonMinHeight
                    ),
                    resetButton,
                    painterResource(id = R.drawable.ic_reset_document_cleanup),
                    enabled = resetEnabled,
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                    onTap = onResetClicked
                )
            }

            // Only when the slider is visible are the title, the step buttons and the slider
            // composed. When it is hidden, only the undo/redo/reset row is drawn.
            if (strokeSizeSlider.visible) {
                Text(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 4.dp)
                        .wrapContentSize(),
                    text = strokeSizeSlider.title.textValue(),
                    color = strokeSizeSlider.title.color.colorOrPalette(),
                    style = LocalGalleroTheme.current.typography.caption1
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (decreaseStrokeSizeButton.visible) {
                        // mergeDescendants folds the icon into this node, so accessibility reads
                        // the configured description for the whole button. The text is resolved
                        // once, before the layout.
                        val decreaseModifier =
                            Modifier.semantics(mergeDescendants = true) {
                                contentDescription = decreaseStrokeSizeButtonDescription
                            }
                        // Steps down by one from the current Float. For example, 5.4 becomes 4.4,
                        // which rounds to 4. Near the bottom, with minStroke 1, a size of 1.3
                        // still enables the button because 1.3 > 1, and 0.3 rounds to 0, which is
                        // clamped back up to 1. After sending the value, the click reports a touch
                        // with true and then calls processSliderButtonClick with the shared Job
                        // slot.
                        IconButton(
                            onClick = {
                                val newValue = (strokeSize - 1).roundToInt().coerceIn(minStroke, maxStroke)
                                onStrokeSizeChange(newValue)
                                onSliderTouched(true)
                                processSliderButtonClick(
                                    cancelJob,
                                    scope,
                                    onSliderTouched
                                )
                            },
                            modifier = decreaseModifier.size(24.dp),
                            enabled = strokeSize > minStroke
                        ) {
                            // The content description is null because the semantics modifier on
                            // the IconButton already supplies the label.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_remove_24px),
                                contentDescription = null,
                                tint = decreaseStrokeSizeButton.color.colorOrPalette()
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    // weight(1f) lets the slider fill the width left over by whichever step
                    // buttons are visible. The same min..max range goes to both valueRange and
                    // brushSizeSliderTouchInput, so drag values and touch positions use one scale.
                    // The inactive track uses the divider color at 0.4 alpha.
                    Slider(
                        value = strokeSize,
                        onValueChange = onSliderValueChange,
                        modifier = Modifier.brushSizeSliderTouchInput(
                            minStroke.toFloat()..maxStroke.toFloat(),
                            false,
                            onSliderTouched,
                            onSliderTouchPositionChangeConverted,
                        )
                            .weight(1f)
                            .height(32.dp),
                        valueRange = minStroke.toFloat()..maxStroke.toFloat(),
                        colors = SliderDefaults.colors(
                            thumbColor = paletteColor { it.backgroundColor },
                            activeTrackColor = paletteColor { it.buttonBackgroundColorPrimary },
                            inactiveTrackColor = paletteColor { it.dividerColor }.copy(alpha = 0.4f)
                        )
                    )

                    if (increaseStrokeSizeButton.visible) {
                        Spacer(modifier = Modifier.height(8.dp))
                        val increaseModifier =
                            Modifier.semantics(mergeDescendants = true) {
                                contentDescription = increaseStrokeSizeButtonDescription
                            }
                        // Mirrors the minus button upward. With maxStroke 20, a size of 19.6 is
                        // still enabled because 19.6 < 20, and 20.6 rounds to 21, which is clamped
                        // down to 20. The click then goes through the same touched(true) and
                        // processSliderButtonClick sequence, using the same Job slot.
                        IconButton(
                            onClick = {
                                val newValue = (strokeSize + 1).roundToInt().coerceIn(minStroke, maxStroke)
                                onStrokeSizeChange(newValue)
                                onSliderTouched(true)
                                processSliderButtonClick(
                                    cancelJob,
                                    scope,
                                    onSliderTouched
                                )
                            },
                            modifier = increaseModifier.size(24.dp),
                            enabled = strokeSize < maxStroke
                        ) {
                            // The tint comes from the increase button's configured color. The
                            // label comes from the merged semantics above.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_add_24px),
                                contentDescription = null,
                                tint = increaseStrokeSizeButton.color.colorOrPalette()
                            )
                        }
                    }
                }
            }
        }
    }
}

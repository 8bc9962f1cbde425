/*
 * Renders a dialog body in which the user edits an item count and then confirms or cancels. The
 * field text and an error flag live in two remembered states. Every edit re-checks the text
 * against inputRegex and the range 0..dialogState.maxCount, and the error flag disables the update
 * button. On first composition the field takes focus, selects its whole text and then raises the
 * soft keyboard. Cancel goes straight to onCancelClick, while update checks the text once more
 * before passing the parsed Int to onUpdateClick.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import kotlinx.coroutines.delay

/**
 * Accepts one to six digits with no leading zero, so "", "0" and "007" fail and "999999" is the
 * largest match, which always fits in an Int for toInt.
 */
private val inputRegex = Regex("^[1-9][0-9]{0,5}$")

@Composable
fun UpdateItemCountDialog(
    config: ManualCountEditDialog,
    dialogState: ManualEditDialogData,
    onCancelClick: () -> Unit,
    onUpdateClick: (Int) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Seeded from dialogState.count, and remember keeps the typed text across recompositions;
        // the error flag starts false whatever that seed is.
        val input = remember { mutableStateOf(TextFieldValue(dialogState.count.toString())) }
        val isError = remember { mutableStateOf(false) }
        // Resolved once per composition and shared by the text field border and the divider under
        // the input section.
        val dividerColor = config.dividerColor.colorOrPalette()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // --- Title ---
            if (config.title.visible) {
                Text(
                    text = config.title.textValue(),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2
                        .withShadow(config.title)
                )
                Spacer(Modifier.height(6.dp))
            }

            // --- Info Text ---
            if (config.info.visible) {
                // The info text may wrap to two lines while the title is cut to one, and each is
                // followed by its 6dp gap only when it is visible.
                Text(
                    text = config.info.textValue(),
                    color = config.info.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalGalleroTheme.current.typography.body2
                        .withShadow(config.info)
                )

                Spacer(Modifier.height(6.dp))
            }

            // Edit Text Field
            val focusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current

            // Keyed on a remembered FocusRequester, so this runs once when the dialog enters
            // composition. The short delay lets focus settle before the keyboard is shown; if no
            // keyboard controller is available, only focus is requested.
            LaunchedEffect(focusRequester) {
                focusRequester.requestFocus()
                delay(100)
                keyboardController?.show()
            }

            // Each edit is stored even when invalid so the user can keep typing, and only the
            // error flag reflects validity. The || short-circuits, so toInt runs only on text that
            // matched the regex. With maxCount 9, "5" is valid, "12" matches but lies outside 0..9
            // and sets the error, and "" or "0" fail the regex. The text uses the title color, and
            // the unfocused border is the divider color at 90% of its alpha.
            OutlinedTextField(
                value = input.value,
                onValueChange = { newVal ->
                    isError.value = !newVal.text.matches(inputRegex) ||
                            (!newVal.text.isBlank() && !(0..dialogState.maxCount).contains(
                                newVal.text.toInt()
                            ))
                    input.value = newVal
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        // Select the whole text when the field gains focus
                        if (focusState.isFocused) {
                            // Selecting the full range on focus lets the first typed digit replace
                            // the prefilled count instead of being appended to it.
                            input.value = input.value.copy(
                                selection = TextRange(
                                    0,
                                    input.value.text.length
                                )
                            )
                        }
                    },
                isError = isError.value,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {},
                ),
                singleLine = true,
                maxLines = 1,
                trailingIcon = {
                    if (input.value.text.isNotEmpty() && config.clearTextButton.visible) {
                        // Shown only while there is text and the config allows it. Clearing sets
                        // the error at once because an empty field fails the regex, and that also
                        // disables the update button.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .clickable {
                                    isError.value = true
                                    input.value = TextFieldValue("")
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Icons.Default.Close,
                                contentDescription = null,
                                tint = config.clearTextButton.color.colorOrPalette(),
                            )
                        }
                    }
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = config.title.color.colorOrPalette(),
                    focusedBorderColor = dividerColor,
                    unfocusedBorderColor = dividerColor.copy(alpha = dividerColor.alpha * 0.9f),
                ),
            )
        }

        //Divider
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(dividerColor)
        )

        // Both buttons take weight 1f, so they split the row width equally around the 8dp gap.
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                GalleroButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    buttonAppearanceConfig = config.cancelButton,
                    onClick = onCancelClick
                )
                Spacer(Modifier.width(8.dp))
                // Disabled while the error flag is set. The click handler repeats the regex and
                // range checks and ignores the click if they fail, so onUpdateClick only receives
                // a value from 1 up to the smaller of maxCount and 999999.
                GalleroButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    buttonAppearanceConfig = config.updateButton,
                    enabled = !isError.value,
                    onClick = {
                        if (input.value.text.matches(inputRegex) &&
                            !input.value.text.isBlank() &&
                            (0..dialogState.maxCount).contains(input.value.text.toInt())
                        ) {
                            onUpdateClick(input.value.text.toInt())
                        }
                    }
                )
            }
        }
    }
}

@Preview(widthDp = 360, heightDp = 400)
@Composable
fun UpdateItemCountDialogPreview() {
    // Takes the default manual-count dialog config from MultipleScanningMode, whose sheetColor
    // also paints the rounded box holding the dialog.
    val config = MultipleScanningMode().manualCountEditDialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.LightGray),
        contentAlignment = Alignment.Center // <— centers child in both axes
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(config.sheetColor.colorOrPalette()),
            contentAlignment = Alignment.TopStart
        ) {
            // Supplies sample dialog data and no-op callbacks, so the preview shows layout only
            // and reacts to nothing.
            UpdateItemCountDialog(config, ManualEditDialogData("", 7, 9), {}, {})
        }
    }
}

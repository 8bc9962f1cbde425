/*
 * Shows an editable item-count field with Cancel and Update buttons. The typed text and an error
 * flag are remembered state shared by the field, its clear icon and the Update button. Every edit
 * re-validates the text to set the error flag, and that flag enables or disables Update. On
 * submit, from the keyboard's Done action or from Update, handleValue checks the text again and
 * calls onUpdateClick only with an accepted number; otherwise nothing happens. On first
 * composition the field takes focus, shows the keyboard and selects its whole text.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
 * Accepts one to six digits with a non-zero first digit, so "", "0", "007" and "-3" fail. Because
 * the largest match is 999999, toInt never overflows.
 */
private val inputRegex = Regex("^[1-9][0-9]{0,5}\$")

@Composable
fun UpdateItemCountDialog(
    config: ManualCountEditDialog,
    dialogState: ManualEditDialogData,
    onCancelClick: () -> Unit,
    onUpdateClick: (count: Int) -> Unit
) {
    // Used by both Done and Update. The regex already rejects 0, so the counts actually passed on
    // run from 1 to maxCount; with maxCount 9, "9" reaches onUpdateClick and "12" is ignored.
    fun handleValue(value: String) {
        if (inputRegex.matches(value) && value.isNotBlank()) {
            val parsed = value.toInt()
            if ((0..dialogState.maxCount).contains(parsed)) onUpdateClick(parsed)
        }
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        // Seeded with the current count as text. Because remember has no key, a later change to
        // dialogState does not reset what the user typed.
        val inputState = remember { mutableStateOf(TextFieldValue(dialogState.count.toString())) }
        // Starts false, so Update is enabled before any edit even if the seeded count is out of
        // range.
        val inputError = remember { mutableStateOf(false) }
        // The same colour draws the separator below the field and both field borders; the
        // unfocused border uses 90% of its alpha.
        val dividerColor = config.dividerColor.colorOrPalette()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (config.title.visible) {
                Text(
                    text = config.title.textValue(),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(config.title)
                )
                Spacer(modifier = Modifier.height(6.dp))
            }
            if (config.info.visible) {
                Text(
                    text = config.info.textValue(),
                    color = config.info.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(config.info)
                )
                Spacer(modifier = Modifier.height(6.dp))
            }
            // This requester is remembered, so the keyed effect below runs once each time the
            // dialog enters composition.
            val focusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current
            LaunchedEffect(focusRequester) {
                focusRequester.requestFocus()
                // Focus is requested first and the keyboard is shown after a short pause.
                // keyboardController may be null, and then no keyboard is shown.
                delay(100)
                keyboardController?.show()
            }
            // Validation on change works like this. Blank text fails the regex, so it is flagged
            // (the else branch is never reached). Matching text must also lie in 0..maxCount; with
            // maxCount 9, "5" clears the error and "12" sets it. The text is stored either way, so
            // invalid input stays visible.
            OutlinedTextField(
                value = inputState.value,
                onValueChange = {
                    inputError.value = !(inputRegex.matches(it.text) && (if (it.text.isNotBlank()) (0..dialogState.maxCount).contains(
                        it.text.toInt()
                    ) else true))
                    inputState.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Selecting the whole text on focus lets the first keystroke replace the
                        // seeded count; "7" gets the selection 0..1.
                        if (it.isFocused) {
                            val value = inputState.value.text
                            inputState.value = inputState.value.copy(selection = TextRange(0, value.length))
                        }
                    },
                trailingIcon = {
                    if (inputState.value.text.isNotEmpty() && config.clearTextButton.visible) {
                        // Clearing sets the error flag because empty text would fail validation
                        // anyway. This keeps Update disabled until valid digits are typed.
                        Box(modifier = Modifier.fillMaxHeight().clickable {
                            inputError.value = true
                            inputState.value = TextFieldValue()
                        }, contentAlignment = Alignment.Center) {
                            Icon(
                                Icons.Default.Close,
                                null,
                                tint = config.clearTextButton.color.colorOrPalette()
                            )
                        }
                    }
                },
                isError = inputError.value,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { handleValue(inputState.value.text) }),
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = config.title.color.colorOrPalette(),
                    focusedBorderColor = dividerColor,
                    unfocusedBorderColor = dividerColor.copy(alpha = (dividerColor.alpha * 0.9f))
                )
            )
        }
        // A one-dp rule spanning the full width separates the input area from the buttons.
        Spacer(modifier = Modifier.height(1.dp).fillMaxWidth().background(dividerColor))
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Cancel calls its callback directly and skips validation, so whatever was typed
                // is dropped.
                GalleroButton(
                    modifier = Modifier.weight(1f).height(48.dp),
                    config = config.cancelButton,
                    onClick = onCancelClick
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Update is disabled while the error flag is set. handleValue still checks the
                // text again before reporting a count.
                GalleroButton(
                    modifier = Modifier.weight(1f).height(48.dp),
                    config = config.updateButton,
                    enabled = inputError.value.not(),
                    onClick = { handleValue(inputState.value.text) }
                )
            }
        }
    }
}

@Preview(widthDp = 360, heightDp = 400)
@Composable
fun UpdateItemCountDialogPreview() {
    // The preview renders the dialog with the default multiple-scanning configuration.
    val config = MultipleScanningMode().manualCountEditDialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.LightGray),
        contentAlignment = Alignment.Center
    ) {
        // A rounded sheet in the configured sheet colour surrounds the dialog, as a host would
        // present it, on a light-gray backdrop.
        Box(
            modifier = Modifier
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(config.sheetColor.colorOrPalette()),
            contentAlignment = Alignment.TopStart
        ) {
            // Both callbacks are no-ops, so pressing the buttons in the preview has no effect.
            UpdateItemCountDialog(config = config, dialogState = ManualEditDialogData("", 7, 9), {}, {})
        }
    }
}

/*
 * When invoked, it marks the shared error state and clears the text field through two caller-owned
 * Compose states.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

private class UpdateItemCountDialogErrorAction(
    private val isError: MutableState<Boolean>,
    private val inputState: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        isError.value = true
        // Replacing the whole value also resets the cursor to zero and drops any composition.
        inputState.value = TextFieldValue("")
    }
}

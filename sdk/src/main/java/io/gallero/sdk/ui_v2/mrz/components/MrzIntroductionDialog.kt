/*
 * Shows the MRZ scanner's introduction as a Compose dialog while the given state holds true, with
 * a title, an explanation and a done button that each appear only when visible. Both the done
 * button and a dismissal (back press or outside tap) call onClose. The dialog only reads the
 * state, so the caller must set it to false to hide it.
 */
package io.gallero.sdk.ui_v2.mrz.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerIntroScreenConfiguration

/** The introduction of the MRZ scanner, shown while [showDialog] holds; its done button and dismissal call [onClose]. */
@Composable
fun MrzIntroductionDialog(
    showDialog: State<Boolean>,
    introScreen: MrzScannerIntroScreenConfiguration,
    onClose: () -> Unit,
) {
    // Reading showDialog.value subscribes this composable, so flipping the state adds or removes
    // the dialog.
    if (!showDialog.value) return
    Dialog(onDismissRequest = onClose) {
        Column(Modifier.background(introScreen.backgroundColor.colorOrPalette()).padding(16.dp)) {
            if (introScreen.title.visible) Text(introScreen.title.textValue(), color = introScreen.title.color.colorOrPalette())
            if (introScreen.explanation.visible) Text(introScreen.explanation.textValue(), color = introScreen.explanation.color.colorOrPalette())
            // With the done button hidden, dismissing the dialog is the only way to reach onClose.
            if (introScreen.doneButton.visible) TextButton(onClick = onClose) {
                Text(introScreen.doneButton.textValue(), color = introScreen.doneButton.foreground.color.colorOrPalette())
            }
        }
    }
}

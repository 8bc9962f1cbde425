/*
 * Draws the circular confirm check button, which calls the view model's onConfirmClicked and is
 * disabled while progress is true. Its opacity is tied to the progress alpha. The outer semantics
 * set the caller-supplied description and a button role, while the icon's description and tint
 * come from the view model's topBarConfirmButton config.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import io.gallero.sdk.ui_v2.common.components.withFocusOutline
import io.gallero.sdk.ui_v2.common.utils.textValue

private class ConfirmButton(
    private val accessibilityDescription: String,
    private val progressAlpha: State<Float>,
    private val viewModel: DocumentCleanupViewModel,
    private val progress: Boolean,
) {
    @Composable
    fun Content() {
        // The modifier chain is built first and handed to IconButton through let. The opacity is
        // one minus progressAlpha: at 0.25 the button draws at 0.75, and at 1 it is invisible.
        Modifier
            .withFocusOutline(CircleShape)
            .semantics {
                contentDescription = accessibilityDescription
                role = Role.Button
            }
            // Fades the button out while the progress indicator fades in
            .graphicsLayer(
                alpha = 1f - progressAlpha.value,
            )
            .let { modifier ->
                IconButton(
                    onClick = viewModel::onConfirmClicked,
                    modifier = modifier,
                    enabled = !progress,
                ) {
                    // The tint comes from colorOrPalette on the configured foreground color, not
                    // from any constructor parameter.
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = viewModel.config.topBarConfirmButton.accessibilityDescription.textValue(),
                        tint = viewModel.config.topBarConfirmButton.foreground.color.colorOrPalette(),
                    )
                }
            }
    }
}

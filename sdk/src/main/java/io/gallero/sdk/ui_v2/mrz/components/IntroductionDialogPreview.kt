/*
 * Renders the MRZ introduction dialog for IDE previews, using a default intro configuration and an
 * empty callback.
 */
package io.gallero.sdk.ui_v2.mrz.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.preview.Preview

import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerIntroScreenConfiguration

@Preview
@Composable
private fun IntroductionDialogPreview() {
    // Starts true so the dialog is visible.
    val isVisible = remember { mutableStateOf(true) }
    MrzIntroductionDialog(
        isVisible, MrzScannerIntroScreenConfiguration()
    ) { }
}

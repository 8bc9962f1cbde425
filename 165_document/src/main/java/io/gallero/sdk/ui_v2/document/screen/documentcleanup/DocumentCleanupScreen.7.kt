/*
 * Renders the document cleanup introduction dialog inside GalleroDocumentPreview so it can be
 * viewed in the Compose preview tool.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupScreenConfiguration
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview

@Preview
@Composable
private fun DocumentCleanupIntroductionDialogPreview() {
    // Built with default arguments, so the dialog shows the configuration's default introduction
    // content.
    val config = DocumentCleanupScreenConfiguration()
    GalleroDocumentPreview {
        // The dialog is always shown in the preview and closing it does nothing
        DocumentCleanupIntroductionDialog(
            remember { mutableStateOf(true) },
            config.introduction,
            remember { {} },
        )
    }
}

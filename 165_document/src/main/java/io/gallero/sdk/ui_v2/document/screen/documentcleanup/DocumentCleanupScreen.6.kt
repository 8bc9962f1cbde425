/*
 * Shows the cleanup toolbar in a Compose preview, built from a default screen configuration with
 * fixed state flags and callbacks that do nothing.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupScreenConfiguration
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview

/**
 * The preview canvas is 360 dp tall, so fillMaxHeight stretches the toolbar to that height while
 * wrapContentWidth keeps it as narrow as its content.
 */
@Preview(heightDp = 360)
@Composable
private fun DocumentCleanupVerticalToolBarPreview() {
    // Only the toolbar part of this default configuration is passed on.
    val configuration =
        DocumentCleanupScreenConfiguration()
    GalleroDocumentPreview {
        // Each no-op callback sits in remember, so the same lambda instance survives
        // recomposition; the red background marks the toolbar's area.
        DocumentCleanupToolBar(
            modifier = Modifier
                .fillMaxHeight()
                .wrapContentWidth()
                .background(Color.Red),
            configuration = configuration.toolbar,
            enabled = true,
            visible = true,
            selected = false,
            expanded = true,
            spacing = 10f,
            onFlagChange = remember { {} },
            onIndexChange = remember { {} },
            onClick = remember { {} },
            onReset = remember { {} },
            onRetry = remember { {} },
            onIndexSelected = remember { {} }
        )
    }
}

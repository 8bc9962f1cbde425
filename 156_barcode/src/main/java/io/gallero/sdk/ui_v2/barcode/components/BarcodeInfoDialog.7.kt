/*
 * Draws a centered row holding a fixed-size spinner and, when enabled, the loading message from a
 * BarcodeInfoMapping. Both take the message's color, so spinner and text always share one tint,
 * while the text style comes from the current theme's body1.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Spinner is drawn as a 24dp square, independent of the text size.
 */
private val progressSize = 24.dp
/**
 * Horizontal gap between spinner and message; only emitted alongside the text.
 */
private val progressPadding = 10.dp

// Spinner at the bottom of the barcode info dialog, followed by the loading message when it is visible.
@Composable
internal fun ProgressBottom(
    modifier: Modifier,
    config: BarcodeInfoMapping,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No progress value is passed, so the spinner is indeterminate; it uses the message color
        // even when the message itself is hidden.
        CircularProgressIndicator(
            modifier = Modifier.size(progressSize),
            color = config.loadingMessage.color.colorOrPalette(),
        )

        // When hidden, neither gap nor text is emitted, leaving the spinner alone at the row's
        // center.
        if (config.loadingMessage.visible) {
            Spacer(modifier = Modifier.width(progressPadding))
            // Long messages wrap to at most two lines, then end in an ellipsis.
            Text(
                text = config.loadingMessage.textValue(),
                color = config.loadingMessage.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LocalGalleroTheme.current.typography.body1.withShadow(config.loadingMessage),
            )
        }
    }
}

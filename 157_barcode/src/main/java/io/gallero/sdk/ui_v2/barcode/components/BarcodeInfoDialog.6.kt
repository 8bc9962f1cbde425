/*
 * Lays out the barcode info dialog as composables. A loading row shows a spinner and message whose
 * colors come from the mapping's loading message. A skeleton stacks caller-supplied top content, a
 * divider and caller-supplied bottom content in a clipped column, giving each slot its width,
 * padding and, at the bottom, a fixed height.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

// Layout pieces of the barcode info dialog: the loading row shown at the bottom
// and the dialog skeleton with its optional bottom zone.

@Composable
internal fun ProgressBottom(
    modifier: Modifier,
    config: BarcodeInfoMapping,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spinner always shows and takes the loading message's color even when that message's
        // text is hidden.
        CircularProgressIndicator(modifier = Modifier.size(progressSize), color = config.loadingMessage.color.colorOrPalette())
        // The spacer and text are shown or skipped together, so a hidden message leaves the
        // spinner centered alone without a stray gap.
        if (config.loadingMessage.visible) {
            Spacer(modifier = Modifier.width(progressPadding))
            // Long messages wrap to at most two lines, then end in an ellipsis.
            Text(text = config.loadingMessage.textValue(), color = config.loadingMessage.color.colorOrPalette(), overflow = TextOverflow.Ellipsis, maxLines = 2, style = LocalGalleroTheme.current.typography.body1.withShadow(config.loadingMessage))
        }
    }
}

@Composable
private fun BarcodeInfoDialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    retryButton: ButtonConfiguration,
    topContent: @Composable (modifier: Modifier) -> Unit,
    bottomContent: @Composable (modifier: Modifier) -> Unit,
    dividerColor: GalleroColor,
    canHideBottomZone: Boolean = false,
) {
    Column(modifier.clip(roundedCornersShape), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        topContent(Modifier.fillMaxWidth().padding(dialogPadding))
        // Returning early from the Column lambda skips the divider and bottom slot. With
        // canHideBottomZone false, which is the default, both always render even when no button is
        // visible.
        if (canHideBottomZone && !cancelButton.visible && !retryButton.visible) return
        Spacer(Modifier.fillMaxWidth().height(bottomZoneDividerHeight).background(dividerColor.colorOrPalette()))
        // Height comes before padding in the chain, so the padding sits inside the fixed bottom
        // zone height.
        bottomContent(Modifier.height(bottomZoneHeight).fillMaxWidth().padding(dialogPadding))
    }
}

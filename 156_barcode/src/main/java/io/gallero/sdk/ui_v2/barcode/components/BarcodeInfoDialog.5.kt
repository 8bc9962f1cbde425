/*
 * Builds the bottom row of the barcode error state, with a cancel button and a retry button side
 * by side at 48dp height. Each button takes its look from the matching field of
 * BarcodeItemErrorState and sends its tap to the callback it is given.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState
import io.gallero.sdk.ui_v2.common.components.GalleroButton

/**
 * Width of the gap between the two buttons; at zero they sit edge to edge.
 */
private val buttonSpacer = 0.dp

// Bottom row of the error state, holding the cancel and retry buttons.
@Composable
internal fun ErrorBottom(
    modifier: Modifier,
    config: BarcodeItemErrorState,
    discardClick: () -> Unit,
    retryClick: () -> Unit
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Both buttons weigh 1f, so they split the width left after the spacer equally: a 300dp
        // row with a 0dp spacer gives each 150dp.
        GalleroButton(
            modifier = Modifier.weight(1f)
                .height(48.dp),
            config = config.cancelButton,
            onClick = discardClick,
        )
        // Fixed-width children are measured before the weighted ones, so this gap is taken out
        // first.
        Spacer(modifier = Modifier.width(buttonSpacer))
        // Only the retry button gets an icon.
        GalleroButton(
            modifier = Modifier.weight(1f)
                .height(48.dp),
            config = config.retryButton,
            icon = painterResource(R.drawable.ic_retry),
            onClick = retryClick,
        )
    }
}

/*
 * Builds the error footer of the barcode info dialog from a BarcodeItemErrorState, taking each
 * button's look from its cancel or retry config and passing each click to a callback the caller
 * supplies.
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

// Bottom error row of the barcode info dialog: a cancel button and a retry
// button sharing the width, with a spacer between them.
@Composable
internal fun ErrorBottom(
    modifier: Modifier,
    config: BarcodeItemErrorState,
    discardClick: () -> Unit,
    retryClick: () -> Unit,
) {
    // The caller's modifier goes on the Row, so the caller sets its width and padding.
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Because both buttons have weight 1f, they split the width left after the spacer equally,
        // and both are 48dp tall.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            stateConfig =  config.cancelButton,
            onClick =  discardClick,
        )

        // The buttonSpacer width is taken out before the weights are applied.
        Spacer(Modifier.width(buttonSpacer))

        // Only the retry button gets an icon.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            stateConfig =  config.retryButton,
            onClick =  retryClick,
            icon = painterResource(R.drawable.ic_retry),


            )
    }
}

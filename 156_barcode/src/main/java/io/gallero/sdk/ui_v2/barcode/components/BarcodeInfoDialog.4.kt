/*
 * Draws two pieces of the barcode info UI with Compose: a bottom row of cancel and submit buttons
 * styled from a SingleScanningMode, and a centered error header whose title and subtitle come from
 * the errorState of a BarcodeInfoMapping. Neither function keeps any state. The caller passes the
 * modifier that places each piece and the click lambdas, and each button passes its lambda
 * straight through as onClick.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Gaps used by the spacers below. At 0.dp they add no space, so raising either value widens its
 * gap without other changes.
 */
private val titleSubtitleSpacer = 0.dp
private val buttonSpacer = 0.dp

@Composable
internal fun BottomBarcodeInfo(
    modifier: Modifier,
    useCase: SingleScanningMode,
    closeClick: () -> Unit,
    submitClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both buttons take weight(1f), so they split the row width left after the spacer equally,
        // and each has a fixed 48.dp height.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = useCase.cancelButton,
            onClick = closeClick,
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = useCase.submitButton,
            onClick = submitClick,
        )
    }
}

@Composable
internal fun ErrorTop(
    modifier: Modifier,
    config: BarcodeInfoMapping,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Each text is drawn only when its visible flag is set, and a hidden title leaves no empty
        // slot behind.
        if (config.errorState.title.visible) {
            Text(
                text = config.errorState.title.textValue(),
                color = config.errorState.title.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.subtitle2.withShadow(config.errorState.title),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        // This spacer is laid out even when one or both texts are hidden.
        Spacer(
            modifier = Modifier.height(titleSubtitleSpacer)
        )
        if (config.errorState.subtitle.visible) {
            // The subtitle may wrap to 5 lines before it is cut off with an ellipsis, while the
            // title above is capped at 2.
            Text(
                text = config.errorState.subtitle.textValue(),
                color = config.errorState.subtitle.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.body2.withShadow(config.errorState.subtitle),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5
            )
        }
    }
}

/*
 * Builds two parts of a barcode info dialog in Compose: a bottom row holding the cancel and submit
 * buttons of a single-scanning-mode configuration, and an error header with an optional title and
 * subtitle from a barcode info mapping. Callers pass the modifiers and click callbacks. The
 * functions keep no state of their own and only read the configuration and the current theme.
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
 * Both spacer sizes are zero dp, so the Spacer calls keep their place in the layout but add no
 * visible gap.
 */
private val titleSubtitleSpacer = 0.dp
private val buttonSpacer = 0.dp

@Composable
internal fun BottomBarcodeInfo(
    modifier: Modifier,
    useCase: SingleScanningMode,
    closeClick: () -> Unit,
    submitClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Both buttons take weight 1f, so they split the row width left over after the spacer
        // equally, each 48 dp tall; for example, a 300 dp row gives each button 150 dp.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            button = useCase.cancelButton,
            onClick = closeClick
        )


        Spacer(modifier = Modifier.width(buttonSpacer))


        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            button = useCase.submitButton,
            onClick = submitClick
        )
    }
}

@Composable
internal fun ErrorTop(modifier: Modifier, config: BarcodeInfoMapping) {
    // The title and subtitle each appear only when their visible flag is set, but the spacer
    // between them is always placed.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (config.errorState.title.visible) {
            // The title is cut off after two lines and the subtitle after five, each ending in an
            // ellipsis. Each text's style is theme typography with a shadow taken from that same
            // configuration entry.
            Text(
                text = config.errorState.title.textValue(),
                color = config.errorState.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LocalGalleroTheme.current.typography.subtitle2.withShadow(
                    shadow = config.errorState.title
                )
            )
        }

        Spacer(modifier = Modifier.height(titleSubtitleSpacer))

        if (config.errorState.subtitle.visible) {
            Text(
                text = config.errorState.subtitle.textValue(),
                color = config.errorState.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = LocalGalleroTheme.current.typography.body2.withShadow(
                    shadow = config.errorState.subtitle
                )
            )
        }
    }
}

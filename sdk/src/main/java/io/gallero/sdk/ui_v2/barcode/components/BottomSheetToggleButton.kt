/*
 * Draws a circular toggle button, centred near the bottom of a full-width strip, that calls
 * onClick when pressed and shows a count badge on its top-left corner when the count is positive.
 * The caller owns the config and the counter State; this code only reads them, and it recomposes
 * whenever the counter changes. Two previews render it with a one-digit and a two-digit count.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

private val buttonSize: Dp = 66.dp
private val buttonBottomPadding: Dp = 40.dp

/**
 * Public so other layouts can reserve the same space; after the 40 dp bottom padding, 90 dp remain
 * above the 66 dp button.
 */
val bottomSheetToggleButtonLayoutHeight: Dp = 130.dp

// Badge shape used once the counter needs more than one digit.
private val OvalShape = RoundedCornerShape(percent = 50)

@Composable
fun BottomSheetToggleButton(
    modifier: Modifier = Modifier,
    config: BadgedButton,
    counter: State<Int>,
    onClick: () -> Unit,
) {
    // A hidden button emits nothing, so the strip's 130 dp height is not reserved either.
    if (!config.visible) return

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomSheetToggleButtonLayoutHeight)
            .padding(bottom = buttonBottomPadding),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // This box wraps the button, so the badge's TopStart alignment places it on the button's
        // corner rather than the strip's corner.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            IconButton(
                modifier = Modifier
                    .size(buttonSize)
                    .clip(CircleShape)
                    .background(config.backgroundColor.colorOrPalette(), CircleShape),
                onClick = { onClick() },
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_bottom_sheet_toggle_icon),
                    contentDescription = null,
                    tint = config.foregroundColor.colorOrPalette(),
                )
            }
            // Zero or negative counts show no badge at all.
            if (counter.value > 0) {
                // Counts 1 to 9 use CircleShape; 10 and above, such as 33, use OvalShape.
                val shape = if (counter.value <= 9) CircleShape else OvalShape
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(config.badgeBackgroundColor.colorOrPalette(), shape)
                        .padding(horizontal = 6.5.dp)
                        .align(Alignment.TopStart),
                    contentAlignment = Alignment.Center,
                ) {
                    // A single line keeps multi-digit counts from wrapping, so the badge grows
                    // wider instead of taller.
                    Text(
                        text = counter.value.toString(),
                        style = LocalGalleroTheme.current.typography.h3,
                        color = config.badgeForegroundColor.colorOrPalette(),
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFC3C3C3)
@Composable
private fun BottomSheetToggleButtonPreview() {
    BottomSheetToggleButton(
        config = MultipleScanningMode().sheet.listButton,
        counter = remember { mutableStateOf((7)) },
        onClick = { },
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFC3C3C3)
@Composable
private fun BottomSheetToggleButtonPreviewBigCount() {
    // Exercises the multi-digit badge path with a count of 33.
    BottomSheetToggleButton(
        config = MultipleScanningMode().sheet.listButton,
        counter = remember { mutableStateOf((33)) },
        onClick = { },
    )
}
